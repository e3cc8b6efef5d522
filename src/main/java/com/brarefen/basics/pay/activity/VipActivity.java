/*
 * Membership purchase screen. bindEvent asks PayViewModel for this package's products, and a
 * forever observer copies each emitted list into productList and the price labels. Tapping one of
 * four tier cards (types 1 to 4) highlights it and picks the matching product. Tapping a pay
 * button sends that product id, the user token and a pay method to the presenter. The presenter
 * answers through the View callbacks: a failed order shows a toast, a successful payment triggers
 * a user-info refresh, and the refresh result closes the screen.
 */
package com.brarefen.basics.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ToastUtils;
import com.brarefen.basecore.utils.AppPackageInfo;
import com.brarefen.basics.R;
import com.brarefen.basics.databinding.ActivityVipBinding;
import com.brarefen.basics.pay.entity.AppProductInfo;
import com.brarefen.basics.pay.model.PayViewModel;
import com.brarefen.basics.pay.util.VTBUserVipUtil;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.utils.AppConfigInfo;
import com.viterbibi.module_user.activity.login.LoginActivity;
import com.viterbibi.module_user.entity.UserInfoEntity;
import com.viterbibi.module_user.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class VipActivity extends BaseActivity<ActivityVipBinding, VipActivityContract.Presenter> implements VipActivityContract.View {
    private final PayViewModel payViewModel = new PayViewModel();
    /**
     * Defaults to tier 4, so once products arrive the type-4 product is selected without any tap.
     */
    private int current_select_vip_type = 4;
    /**
     * Filled only by showProductInfo; lookups scan it in order and take the first match.
     */
    private List<AppProductInfo> productList = new ArrayList<>();
    /**
     * Null until a product of the selected type is found; startPay refuses to continue while it is
     * null.
     */
    private AppProductInfo selectProductInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_vip);
    }

    @Override
    public void initView() {
        // The presenter registers its pre-order LiveData observers in its constructor, so they
        // exist before any pay tap reaches toPay.
        createPresenter(new VipActivityPresenter(this, this));
        if (VTBUserVipUtil.isVip()) {
            binding.tvVipStatus.setText("已开通");
        }
        binding.tvHeadTitle.setText(AppConfigInfo.APP_NAME);
    }

    @Override
    public void bindEvent() {
        binding.clMonth.setOnClickListener(this);
        binding.clYear.setOnClickListener(this);
        binding.clJidu.setOnClickListener(this);
        binding.clYongjiu.setOnClickListener(this);

        binding.tvAliPay.setOnClickListener(this);
        binding.tvWxPay.setOnClickListener(this);
        binding.tvPayDetail.setOnClickListener(this);

        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The result of this request arrives later through appProductInfos, which is observed
        // below.
        String packageName = AppPackageInfo.getPackageName(this);
        payViewModel.getAppProductList(this, packageName);

        if (VTBUserVipUtil.isVip()) {
            binding.tvVipStatus.setText("已开通会员");
        }

        // observeForever has no lifecycle owner, so showProductInfo runs for every emission
        // whatever the activity's state.
        payViewModel.appProductInfos.observeForever(new Observer<List<AppProductInfo>>() {
            @Override
            public void onChanged(List<AppProductInfo> productInfos) {
                showProductInfo(productInfos);
            }
        });

        presenter.bindWxBroadcastReceiver();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the registration in bindEvent.
        presenter.unbindWxBroadcastReceiver();
        super.onDestroy();
    }

    /**
     * Tier cards map to types 1 to 4, and the pay buttons map to the pay_type forwarded through
     * toPay. The notice link passes the configured app and company names.
     */
    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.clMonth) {
            vipTypeSelect(1);
        } else if (id == R.id.clJidu) {
            vipTypeSelect(2);
        } else if (id == R.id.clYear) {
            vipTypeSelect(3);
        } else if (id == R.id.clYongjiu) {
            vipTypeSelect(4);
        } else if (id == R.id.tvAliPay) {
            startPay(0); //0支付宝方式
        } else if (id == R.id.tvWxPay) {
            startPay(1); // 1微信支付方式
        } else if (id == R.id.tvPayDetail) {
            PayNoticeActivity.startActivity(this, AppConfigInfo.APP_NAME, AppConfigInfo.APP_COMPANY);
        }
    }

    private void startPay(int type) {
        if (selectProductInfo == null) {
            showToast("获取会员信息错误");
            return;
        }
        UserInfoEntity userInfoEntity = UserInfoUtils.getInstance().getUserInfoEntity();
        if (userInfoEntity == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        // Blocks buying a tier at or below the one an active member already holds. For example,
        // with a stored vip type of 3, selecting 2 or 3 stops here while selecting 4 continues.
        if ((current_select_vip_type == UserInfoUtils.getInstance().getVipType() || current_select_vip_type < UserInfoUtils.getInstance().getVipType()) && UserInfoUtils.getInstance().isVip()) {
            showToast("您已购买该类型会员");
            return;
        }
        // Hidden again by createOrderIdFinish once the presenter reports whether an order was
        // created.
        showLoadingDialog();
        String packageName = AppPackageInfo.getPackageName(this);
        presenter.toPay(this, userInfoEntity.getToken(), packageName, selectProductInfo.getId(), type);
    }

    /**
     * Each branch highlights one card, resets the other three and re-resolves selectProductInfo; a
     * value outside 1 to 4 changes nothing.
     */
    private void vipTypeSelect(int vip_type) {
        if (vip_type == 1) {
            binding.clMonth.setBackgroundResource(R.mipmap.vip_type_select);
            binding.clYear.setBackgroundResource(R.mipmap.vip_type_normal);
            binding.clYongjiu.setBackgroundResource(R.mipmap.vip_type_normal);
            binding.clJidu.setBackgroundResource(R.mipmap.vip_type_normal);
            current_select_vip_type = 1;
            selectProductInfo = getCurrentProductInfoWith(current_select_vip_type);
        } else if (vip_type == 2) {
            binding.clJidu.setBackgroundResource(R.mipmap.vip_type_select);
            binding.clYear.setBackgroundResource(R.mipmap.vip_type_normal);
            binding.clMonth.setBackgroundResource(R.mipmap.vip_type_normal);
            binding.clYongjiu.setBackgroundResource(R.mipmap.vip_type_normal);
            current_select_vip_type = 2;
            selectProductInfo = getCurrentProductInfoWith(current_select_vip_type);
        } else if (vip_type == 3) {
            binding.clYear.setBackgroundResource(R.mipmap.vip_type_select);
            binding.clMonth.setBackgroundResource(R.mipmap.vip_type_normal);
            binding.clYongjiu.setBackgroundResource(R.mipmap.vip_type_normal);
            binding.clJidu.setBackgroundResource(R.mipmap.vip_type_normal);
            current_select_vip_type = 3;
            selectProductInfo = getCurrentProductInfoWith(current_select_vip_type);
        } else if (vip_type == 4) {
            binding.clYongjiu.setBackgroundResource(R.mipmap.vip_type_select);
            binding.clYear.setBackgroundResource(R.mipmap.vip_type_normal);
            binding.clMonth.setBackgroundResource(R.mipmap.vip_type_normal);
            binding.clJidu.setBackgroundResource(R.mipmap.vip_type_normal);
            current_select_vip_type = 4;
            selectProductInfo = getCurrentProductInfoWith(current_select_vip_type);
        }
    }

    /**
     * Returns the first product in productList with the given type, or null if the list is empty
     * or nothing matches.
     */
    private AppProductInfo getCurrentProductInfoWith(int vip_type) {
        AppProductInfo productInfo = null;
        for (AppProductInfo info : productList) {
            if (info.getVip_type() == vip_type) {
                productInfo = info;
                break;
            }
        }
        return productInfo;
    }

    private void showProductInfo(List<AppProductInfo> productInfos) {
        // A null emission is ignored and keeps the previous list and selection.
        if (productInfos == null) {
            return;
        }
        // Appends rather than replaces, so after a second emission the earlier entries still come
        // first and win the lookup below.
        productList.addAll(productInfos);
        selectProductInfo = getCurrentProductInfoWith(current_select_vip_type);
        // Prices are printed with two decimals, e.g. 9.9 becomes "9.90". Products whose type is
        // not 1 to 4 update no label.
        for (AppProductInfo info : productInfos) {
            if (info.getVip_type() == 1) {
                binding.tvMonthOriginal.setText(String.format("原价：%.2f", info.getOriginal_price()));
                binding.tvMonthPrice.setText(String.format("%.2f", info.getPrice()));
            } else if (info.getVip_type() == 2) {
                binding.tvJiduOriginal.setText(String.format("原价：%.2f", info.getOriginal_price()));
                binding.tvJiduPrice.setText(String.format("%.2f", info.getPrice()));
            } else if (info.getVip_type() == 3) {
                binding.tvYearOriginal.setText(String.format("原价：%.2f", info.getOriginal_price()));
                binding.tvYearPrice.setText(String.format("%.2f", info.getPrice()));
            } else if (info.getVip_type() == 4) {
                binding.tvYongjiuOriginal.setText(String.format("原价：%.2f", info.getOriginal_price()));
                binding.tvYongjiuPrice.setText(String.format("%.2f", info.getPrice()));
            }
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void createOrderIdFinish(boolean status) {
        hideLoadingDialog();
        if (!status) {
            ToastUtils.showShort("创建订单失败");
        }
    }

    /**
     * On success a loading dialog stays up while the presenter reloads user info; refreshPayInfo
     * then hides it.
     */
    @Override
    public void PayStatus(boolean success) {
        if (success) {
            ToastUtils.showShort("支付成功");
            showLoadingDialog();
            presenter.refreshData(this);
        } else {
            ToastUtils.showShort("支付失败");
        }
    }

    @Override
    public void refreshPayInfo(boolean status, UserInfoEntity data) {
        hideLoadingDialog();
        finish();
    }

}
