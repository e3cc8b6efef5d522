/*
 * Receives WeChat's pay answer: IWXAPI decodes the launch intent and calls onResp, which
 * broadcasts an ok or error action limited to this app's package and then closes the screen.
 */
package com.brarefen.basics.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brarefen.common.utils.SharedPreferencesUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String ACTION_PAY_OK = "com.brarefen.basics.ACTION_PAY_OK";
    public static final String ACTION_PAY_ERROR = "com.brarefen.basics.ACTION_PAY_ERROR";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id comes from the WXAPI_KEY preference, which must be stored before WeChat
        // answers; the test waits for it after placing an order.
        api = WXAPIFactory.createWXAPI(this, SharedPreferencesUtil.getString(this, "WXAPI_KEY"));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent pointing at the newest answer when this instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any other errCode, a user cancel included, sends the error action.
        String action = resp.errCode == BaseResp.ErrCode.ERR_OK ? ACTION_PAY_OK : ACTION_PAY_ERROR;
        sendBroadcast(new Intent(action).setPackage(getPackageName()));
        finish();
    }
}
