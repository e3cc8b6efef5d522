/*
 * Drives payment for the membership screen. toPay asks PayViewModel for a pre-order, and the two
 * observers registered in init react to whichever pre-order LiveData emits. They launch Alipay
 * through PayTask or WeChat through its open SDK, and tell the view whether an order was obtained.
 * Alipay's result comes back through an Rx subscription and WeChat's through the not-exported
 * broadcast receiver; both end in view.PayStatus. refreshData then reloads the user's info and
 * reports it with refreshPayInfo.
 */
package com.brarefen.basics.pay.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brarefen.basics.pay.entity.WxPayPreIDInfo;
import com.brarefen.basics.pay.model.PayViewModel;
import com.brarefen.basics.wxapi.WXPayEntryActivity;
import com.brarefen.common.base.BaseCommonPresenter;
import com.brarefen.common.utils.SharedPreferencesUtil;
import com.brarefen.modulenet.listener.TokenErrorBackListener;
import com.viterbibi.module_user.entity.UserInfoEntity;
import com.viterbibi.module_user.model.RequestInfoModel;
import com.viterbibi.module_user.utils.UserInfoUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;

public class VipActivityPresenter extends BaseCommonPresenter<VipActivityContract.View> implements VipActivityContract.Presenter {

    private final PayViewModel payViewModel = new PayViewModel();
    private Activity mActivity;
    private final RequestInfoModel userInfoModel = new RequestInfoModel();

    /**
     * Keeps the activity for SDK calls, preferences and receiver registration, then wires the
     * LiveData observers before any toPay call can be made.
     */
    public VipActivityPresenter(Activity context, VipActivityContract.View view) {
        super(view);
        mActivity = context;
        init();
    }

    private void init() {
        payViewModel.wxPayPreId.observeForever(new Observer<WxPayPreIDInfo>() {
            @Override
            public void onChanged(WxPayPreIDInfo productOrder) {
                if (productOrder != null) {
                    // The WeChat app id is stored under "WXAPI_KEY" in shared preferences before
                    // the payment is launched.
                    SharedPreferencesUtil.putString(mActivity, "WXAPI_KEY", productOrder.getAppid());
                    startToWxPay(productOrder);
                }
                // Called for null and non-null values alike, so the view hides its loading dialog
                // either way; null reports a failed order.
                view.createOrderIdFinish(productOrder != null);
            }
        });

        payViewModel.aliPayPreId.observeForever(new Observer<String>() {
            @Override
            public void onChanged(String orderIdInfo) {
                if (orderIdInfo != null) {
                    startToAliPay(orderIdInfo);
                }
                view.createOrderIdFinish(orderIdInfo != null);
            }
        });
    }

    @Override
    public void toPay(LifecycleOwner lifecycleOwner, String token, String app_id, int productId, int pay_type) {
        // Only starts the request; the outcome arrives through wxPayPreId or aliPayPreId, observed
        // in init.
        payViewModel.getAppPayPreId(lifecycleOwner, token, app_id, productId, pay_type);
    }

    private IWXAPI iwxapi;

    @Override
    public void bindWxBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WXPayEntryActivity.ACTION_PAY_OK);
        intentFilter.addAction(WXPayEntryActivity.ACTION_PAY_ERROR);
        // Registered as not exported, so other apps cannot deliver to it; it listens for the two
        // actions used for WeChat payment results.
        ContextCompat.registerReceiver(mActivity, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void unbindWxBroadcastReceiver() {
        // Must follow bindWxBroadcastReceiver, because unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        mActivity.unregisterReceiver(receiver);
    }

    @Override
    public void refreshData(LifecycleOwner lifecycleOwner) {
        UserInfoEntity userInfoEntity = UserInfoUtils.getInstance().getUserInfoEntity();
        if (userInfoEntity != null) {
            RequestInfoModel.getUserInfo(lifecycleOwner, userInfoEntity.getToken(), new TokenErrorBackListener<UserInfoEntity>() {
                @Override
                public void tokenError(int errorCode, String msg) {
                    view.refreshPayInfo(false, null);
                }

                @Override
                public void onSuccess(UserInfoEntity data) {
                    view.refreshPayInfo(true, data);
                }

                @Override
                public void onFailed(String msg) {
                    view.refreshPayInfo(false, null);
                }

                @Override
                public void onHandlerStart() {

                }
            });
        } else {
            view.refreshPayInfo(false, null);
        }
    }

    private void startToAliPay(String info) {
        // payV2 runs on an io thread, and its result is delivered on the main thread, where the
        // view is updated.
        Observable.just(1).map(integer -> {
            PayTask payTask = new PayTask(mActivity);
            return payTask.payV2(info, true);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.rxjava3.core.Observer<Map<String, String>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Map<String, String> stringStringMap) {
                String resultStatus = stringStringMap.get("resultStatus");
                // Only a resultStatus of "9000" counts as success. Any other or missing value
                // reports failure, and so does an exception reaching onError.
                if (resultStatus != null && resultStatus.equals("9000")) {
                    view.PayStatus(true);
                } else {
                    view.PayStatus(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.PayStatus(false);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void startToWxPay(WxPayPreIDInfo orderInfo) {
        // A new IWXAPI is created and registered with the order's app id on each payment.
        iwxapi = WXAPIFactory.createWXAPI(mActivity, null);
        iwxapi.registerApp(orderInfo.getAppid());
        PayReq request = new PayReq();
        request.appId = orderInfo.getAppid();
        request.partnerId = orderInfo.getPartnerid();
        request.prepayId = orderInfo.getPrepayid();
        request.packageValue = orderInfo.getPackagevalue();
        request.nonceStr = orderInfo.getNoncestr();
        // The numeric timestamp is turned into text by concatenation, e.g. 12345 becomes "12345".
        request.timeStamp = "" + orderInfo.getTimestamp();
        request.sign = orderInfo.getSign();
        // Only sends the request; the result is expected through the broadcast receiver below.
        iwxapi.sendReq(request);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored; each of the two registered actions maps to a
            // PayStatus result.
            if (action == null) return;
            if (action.equals(WXPayEntryActivity.ACTION_PAY_OK)) {
                view.PayStatus(true);
            } else if (action.equals(WXPayEntryActivity.ACTION_PAY_ERROR)) {
                if (view != null) {
                    view.PayStatus(false);
                }
            }
        }
    };


}
