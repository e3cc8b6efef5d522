/*
 * Shows the purchase notice by reading an HTML asset, swapping its placeholders for names passed
 * in the launching Intent, and rendering the result in a WebView. startActivity supplies both
 * names as extras, and initView reads them back. The file read and substitution run on a new
 * background thread, and the WebView load is posted back to the UI thread.
 */
package com.brarefen.basics.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ResourceUtils;
import com.brarefen.basics.R;
import com.brarefen.basics.databinding.ActivityPayNoticeBinding;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.base.WrapperBaseActivity;

/**
 * 购买需知页面
 */
public class PayNoticeActivity extends WrapperBaseActivity<ActivityPayNoticeBinding, BasePresenter> {

    private String dataInfo = "";
    private String replaceCompanyName = "";
    private String replaceAppName = "";
    private String fileName = "";
    String data = "";

    /**
     * The argument order is app name, then company name; each is stored under the extra key that
     * initView reads back.
     */
    public static void startActivity(Context context, String repAppName , String repCompanyName){
        Intent intent=new Intent(context,PayNoticeActivity.class);
        intent.putExtra("replaceCompanyName",repCompanyName);
        intent.putExtra("replaceAppName",repAppName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_pay_notice);
    }

    @Override
    public void initView() {
        initToolBar("购买须知");


        replaceCompanyName = getIntent().getStringExtra("replaceCompanyName");
        replaceAppName = getIntent().getStringExtra("replaceAppName");
        fileName = "web/privacy_pay_detail.html";

        new Thread(new Runnable() {
            @Override
            public void run() {
                data = ResourceUtils.readAssets2String(fileName);
                // The asterisks are escaped because replaceAll takes a regex; every "***" becomes
                // the app name and every "###" becomes the company name.
                dataInfo = data.replaceAll("\\*\\*\\*", replaceAppName).replaceAll("###", replaceCompanyName);
                // A WebView may only be touched on the UI thread, so the load is handed back from
                // the worker thread.
                PayNoticeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.wvContent.getSettings().setDefaultTextEncodingName("utf-8");
                        binding.wvContent.loadDataWithBaseURL(null, dataInfo, "text/html", "utf-8", null);
                    }
                });
            }
        }).start();

    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void onClickCallback(View view) {

    }
}
