/*
 * Robolectric tests for one-key login and WeChat code login, run against a local app server or a
 * stub HTTP server on SERVER_PORT. The helpers either open the auth dialog and wait until its
 * switch-to-phone view exists, or wait for the next started activity and return its url extra. The
 * @After method stops whichever server a test started, so the port is free for the next test.
 */
package ald.skb.ui;

import static ald.skb.ui.TestSupport.SERVER_PORT;
import static ald.skb.ui.TestSupport.await;
import static ald.skb.ui.TestSupport.find;
import static ald.skb.ui.TestSupport.page;
import static ald.skb.ui.TestSupport.pageScript;
import static ald.skb.ui.TestSupport.serve;
import static ald.skb.ui.TestSupport.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.sokuba.muxinbox.R;
import com.sokuba.muxinbox.TycApplication;
import com.sokuba.muxinbox.wxapi.WXEntryActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import appserver.AppServer;
import n.d0.f;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private AppServer appServer;
    private HttpServer otherServer;

    @After
    public void stopServers() {
        if (appServer != null) {
            appServer.stop();
        }
        if (otherServer != null) {
            otherServer.stop(0);
        }
    }

    private static Dialog openAuthPage(BaseActivity page, boolean fromTabbar) throws InterruptedException {
        page.startOneKeyLogin(fromTabbar);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.onekey_switch_tel) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String nextPageUrl(BaseActivity page) throws InterruptedException {
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        return shadowOf(page).getNextStartedActivity().getStringExtra("url");
    }

    @Test
    public void oneKeyLoginReachesThePage() throws Exception {
        appServer = new AppServer(SERVER_PORT).start();
        LdH5Activity page = page();
        Dialog auth = openAuthPage(page, false);
        // The progress overlay must already be hidden once the auth dialog is showing.
        assertFalse(page.isProgressBarVisible);
        View root = auth.getWindow().getDecorView();
        Button login = find(root, Button.class);
        CheckBox privacy = find(root, CheckBox.class);
        assertEquals("本机号码一键登录", login.getText().toString());
        assertEquals("登录即同意《用户协议》", privacy.getText().toString());
        assertEquals(2, ((ViewGroup) auth.findViewById(R.id.onekey_log_options)).getChildCount());

        // The first click is refused because the privacy box is unchecked. After the box is
        // checked, the click ends with loginSuccessed called on the page and the dialog closed.
        login.performClick();
        assertEquals("请先阅读并勾选用户协议", toastText());
        privacy.setChecked(true);
        login.performClick();
        await(() -> pageScript(page) != null && pageScript(page).startsWith("loginSuccessed({\"prv_sign\":"));
        assertFalse(auth.isShowing());
    }

    @Test
    public void oneKeyLoginFromTheTabbarSavesTheSignAndShowsTheFarm() throws Exception {
        appServer = new AppServer(SERVER_PORT).start();
        // A start from the tabbar on MainActivity ends with the farm page loaded and syncLoginInfo
        // run. The sign is stored both in TycApplication.g and in preferences.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog auth = openAuthPage(main, true);
        find(auth.getWindow().getDecorView(), CheckBox.class).setChecked(true);
        find(auth.getWindow().getDecorView(), Button.class).performClick();
        await(() -> shadowOf(main.mWebView).getLastLoadedUrl().endsWith("home/farm.htm"));
        assertTrue(pageScript(main).startsWith("syncLoginInfo("));
        assertEquals(64, TycApplication.g.length());
        assertEquals(TycApplication.g, f.a(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void noInfoOrAnotherSdkLeadsToTheLoginPage() throws Exception {
        LdH5Activity page = page();
        // Nothing listens on the port yet, so no login info arrives and the page opens
        // home/login.htm with the overlay hidden.
        page.startOneKeyLogin(false);
        assertEquals("home/login.htm", nextPageUrl(page));
        assertFalse(page.isProgressBarVisible);

        // Info that names a different sdkType also falls back to the login page.
        otherServer = serve(SERVER_PORT, "/", "{\"sdkInfo\":\"key\",\"sdkType\":\"tencent\"}".getBytes("UTF-8"));
        page.startOneKeyLogin(false);
        assertEquals("home/login.htm", nextPageUrl(page));
    }

    @Test
    public void otherLoginWaysFromTheAuthPage() throws Exception {
        appServer = new AppServer(SERVER_PORT).start();
        LdH5Activity page = page();
        Dialog auth = openAuthPage(page, false);
        // The dialog is reopened before each choice, and each way out closes it and opens the
        // matching page. The weixin option instead ends with the install-check toast.
        auth.findViewById(R.id.onekey_switch_tel).performClick();
        assertEquals("home/loginTel.htm", nextPageUrl(page));
        assertFalse(auth.isShowing());

        auth = openAuthPage(page, false);
        ViewGroup options = auth.findViewById(R.id.onekey_log_options);
        options.findViewWithTag("account").performClick();
        assertEquals("home/loginAccount.htm", nextPageUrl(page));
        auth = openAuthPage(page, false);
        auth.findViewById(R.id.onekey_log_options).findViewWithTag("weixin").performClick();
        assertEquals("请检查是否已安装微信", toastText());
    }

    @Test
    public void refusedLoginShowsTheServersMessageAndBackCloses() throws Exception {
        // info with the privacy box hidden and agreed; no sign for the token
        otherServer = serve(SERVER_PORT, "/", "{\"sdkInfo\":\"key\",\"sdkType\":\"aliyun\",\"privacyMode\":1,\"msg\":\"号码校验失败\"}".getBytes("UTF-8"));
        LdH5Activity page = page();
        Dialog auth = openAuthPage(page, false);
        // privacyMode 1 hides the box, so the button works without checking it. The refusal keeps
        // the dialog open and shows the server's msg as a toast.
        assertEquals(View.GONE, find(auth.getWindow().getDecorView(), CheckBox.class).getVisibility());
        find(auth.getWindow().getDecorView(), Button.class).performClick();
        await(() -> "号码校验失败".equals(toastText()));
        assertTrue(auth.isShowing());

        // back reports 700000: the login ends and can start again
        auth.onBackPressed();
        // Idling the main looper lets the queued close run before the checks, and opening the
        // dialog again shows that a new login can start.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(auth.isShowing());
        openAuthPage(page, false);
    }

    @Test
    public void weixinCodeLogsInThroughTheServer() throws Exception {
        appServer = new AppServer(SERVER_PORT).start();
        LdH5Activity page = page();
        // WeChat answers the auth request through its callback page
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        // onResp with the default errCode of 0 counts as success and is passed to the page
        // recorded as current.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        await(() -> pageScript(page) != null && pageScript(page).startsWith("loginSuccessed({\"prv_sign\":"));
        assertFalse(page.isProgressBarVisible);

        // An empty code with no app id ends in the failure toast.
        page.getWxloginResultWithCode("", null);
        await(() -> "微信授权失败，请重试".equals(toastText()));
    }
}
