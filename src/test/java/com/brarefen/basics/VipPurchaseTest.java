/*
 * End-to-end Robolectric tests of buying membership: each test gets a fresh local backend on a
 * free port, drives the login, VIP, WeChat entry and notice screens by clicks, and checks toasts,
 * the stored user and the orders the backend recorded. Replies arrive from io threads and run only
 * when the main looper is idled, which is why every wait goes through waitFor.
 */
package com.brarefen.basics;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brarefen.basics.pay.activity.PayNoticeActivity;
import com.brarefen.basics.pay.activity.VipActivity;
import com.brarefen.basics.wxapi.WXPayEntryActivity;
import com.brarefen.common.utils.AppConfigInfo;
import com.brarefen.common.utils.SharedPreferencesUtil;
import com.brarefen.modulenet.NetRequest;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.viterbibi.module_user.activity.login.LoginActivity;
import com.viterbibi.module_user.entity.UserInfoEntity;
import com.viterbibi.module_user.utils.UserInfoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VipPurchaseTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(0, "com.brarefen.basics");
        // BASE_URL is static, so each test points it at its own server.
        NetRequest.BASE_URL = "http://localhost:" + backend.port() + "/";
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Tries up to 400 times 25 ms apart, idling the main looper between tries, then asserts, so
     * the test fails after about 10 s.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String toast() {
        // Idles first so that a toast posted by a delivered reply counts; gives null when no toast
        // was shown.
        shadowOf(getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static LoginActivity submitLogin(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        click(login, R.id.tvLogin);
        return login;
    }

    private void logIn(int vipType) throws InterruptedException {
        backend.addUser("13800000001", "secret", vipType);
        // Success shows as the login screen finishing.
        waitFor(submitLogin("13800000001", "secret")::isFinishing);
    }

    private static VipActivity openVip() throws InterruptedException {
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        // That price is filled only once the product list arrives, so it marks the screen as
        // ready.
        waitFor(() -> text(vip, R.id.tvYongjiuPrice).length() > 0);
        return vip;
    }

    @Test
    public void screenShowsMemberStatusAndServedPricesAndBackCloses() throws Exception {
        logIn(1);
        VipActivity vip = openVip();
        assertEquals(AppConfigInfo.APP_NAME, text(vip, R.id.tvHeadTitle));
        assertEquals("已开通会员", text(vip, R.id.tvVipStatus));
        // Two decimals are expected: prices 12.5 and 30 from the backend show as 12.50 and 30.00.
        assertEquals("12.50 原价：30.00", text(vip, R.id.tvMonthPrice) + " " + text(vip, R.id.tvMonthOriginal));
        click(vip, R.id.ivBack);
        assertTrue(vip.isFinishing());
    }

    @Test
    public void choosingCardHighlightsItAndSelectsItsProduct() throws Exception {
        logIn(0);
        VipActivity vip = openVip();
        click(vip, R.id.clMonth);
        for (int card : new int[]{R.id.clMonth, R.id.clJidu, R.id.clYear, R.id.clYongjiu}) {
            // Only the clicked card may carry the selected background.
            int expected = card == R.id.clMonth ? R.mipmap.vip_type_select : R.mipmap.vip_type_normal;
            assertEquals(expected, shadowOf(vip.findViewById(card).getBackground()).getCreatedFromResId());
        }
        click(vip, R.id.tvAliPay);
        waitFor(() -> backend.orders().size() == 1);
        // Order field 1 is the product id, so clMonth must order product 1.
        assertEquals("1", backend.orders().get(0)[1]);
    }

    @Test
    public void payingLoggedOutOpensLoginWhereOnlyRightLoginLetsPurchaseGoOn() throws Exception {
        VipActivity vip = openVip();
        click(vip, R.id.tvWxPay);
        assertEquals(LoginActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
        submitLogin("13800000001", "");
        // An empty password is refused locally with a toast, before any request.
        assertEquals("请输入手机号和密码", toast());
        LoginActivity login = submitLogin("13800000001", "wrong");
        // A wrong password gets the backend's code-400 message, and the screen stays open.
        waitFor(() -> "手机号或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        logIn(0);
        // Once logged in, the same VIP screen, still open, creates the order.
        click(vip, R.id.tvWxPay);
        waitFor(() -> backend.orders().size() == 1);
    }

    @Test
    public void aliPayCreatesOrderAndEndsUnpaid() throws Exception {
        logIn(0);
        click(openVip(), R.id.tvAliPay);
        waitFor(() -> "支付失败".equals(toast()));
        // With no card clicked the order is for product 4, and field 2, the pay type, is 0.
        assertEquals("4", backend.orders().get(0)[1]);
        assertEquals("0", backend.orders().get(0)[2]);
    }

    /**
     * Imitates WeChat's answer: MMessageActV2 sends a PayResp bundle to this app's
     * WXPayEntryActivity, which is then created from the started intent and must finish itself.
     */
    private static void answerFromWeChat(Activity vip, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        args.targetPkgName = vip.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        MMessageActV2.send(vip, args);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(vip).getNextStartedActivity()).create().get();
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weChatAnswerEndsInPayStatusAndPaidMembershipIsKept() throws Exception {
        logIn(0);
        VipActivity vip = openVip();
        click(vip, R.id.tvWxPay);
        // Waits for the WeChat order reply to be handled, after which the key that
        // WXPayEntryActivity reads is stored.
        waitFor(() -> SharedPreferencesUtil.getString(vip, "WXAPI_KEY") != null);
        // Pay type 1 is recorded for the WeChat button.
        assertEquals("1", backend.orders().get(0)[2]);
        // A cancel must end in the failure toast.
        answerFromWeChat(vip, PayResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("支付失败", toast());
        // The backend marks the order paid, so the ok answer that follows can end with the bought
        // type stored.
        backend.payLatestOrder();
        answerFromWeChat(vip, PayResp.ErrCode.ERR_OK);
        assertEquals("支付成功", toast());
        waitFor(vip::isFinishing);
        // The order was for product 4, since no card was clicked.
        assertEquals(4, UserInfoUtils.getInstance().getVipType());
    }

    @Test
    public void memberIsRefusedSameOrLowerTypeAndRefusedOrderIsReported() throws Exception {
        logIn(3);
        VipActivity vip = openVip();
        // Holding type 3, these cards are refused locally, as the empty order list below confirms.
        for (int card : new int[]{R.id.clYear, R.id.clJidu}) {
            click(vip, card);
            click(vip, R.id.tvAliPay);
            assertEquals("您已购买该类型会员", toast());
        }
        assertTrue(backend.orders().isEmpty());
        // Swaps in a stored user whose token the backend does not know and whose type is 0, so the
        // order is sent and meets a token error.
        UserInfoUtils.getInstance().setUserInfoEntity(new Gson().fromJson("{token:'expired'}", UserInfoEntity.class));
        click(vip, R.id.clYongjiu);
        click(vip, R.id.tvWxPay);
        waitFor(() -> "创建订单失败".equals(toast()));
    }

    @Test
    public void purchaseNoticeShowsNamesInPlaceOfMarks() throws Exception {
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        click(vip, R.id.tvPayDetail);
        // Starts the notice screen from the intent the VIP screen fired.
        PayNoticeActivity notice = Robolectric.buildActivity(PayNoticeActivity.class, shadowOf(vip).getNextStartedActivity()).setup().get();
        WebView page = notice.findViewById(R.id.wvContent);
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(AppConfigInfo.APP_NAME + "会员由" + AppConfigInfo.APP_COMPANY));
        // None of the *** or ### marks may remain in the notice text.
        assertFalse(html.contains("***") || html.contains("###"));
        assertEquals("购买须知", notice.getTitle());
    }
}
