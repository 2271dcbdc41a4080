/*
 * Serves as the shared base for the app's screens, collecting the native services that page code
 * reaches through public methods: permissions, file picking, sharing, payments, login and
 * immersive window styling. Flows that leave the activity keep their state in fields and finish in
 * the lifecycle callbacks. Permission requests resume in onRequestPermissionsResult or
 * onActivityResult. Payments set isWxPaying, isPayingHoldOnce and thirdBackFlag, and onResume and
 * onActivityResult read them. One-key login runs startOneKeyLogin, then a background config fetch,
 * then SDK setup, then a background token exchange, then dealLoginResult. Results go back to
 * subclasses through callPageFunc, and every flow shares one progress bar and two tip popups.
 */
package ald.skb.ui;

import ald.skb.service.LdOutterService;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.pay.paytypelibrary.OrderInfo;
import com.pay.paytypelibrary.PayUtil;
import com.sokuba.muxinbox.R;
import com.sokuba.muxinbox.TycApplication;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;
import java.util.Map;

import n.c0.h;
import n.d0.c;
import n.d0.f;
import n.d0.i;
import n.d0.p;
import n.d0.q;
import n.d0.r;
import n.d0.t;
import n.e0.a;
import n.z.b;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends Activity {
    /**
     * No code in this class reads or writes this flag.
     */
    protected boolean isFinished;
    // 是否正在显示进度条
    protected boolean isProgressBarVisible;
    // 是否使用了全屏模式
    protected boolean isFullScreen;
    // 是否隐藏虚拟导航键
    private boolean isHideNavigation;
    // 是否处于微信授权登录中
    protected boolean isWxLogining;
    /**
     * Set from the fetched one-key config in initOneKeyLogin. Branches compare it with "aliyun"
     * and "tencent".
     */
    private String mSdkType;
    /**
     * One-key login config from checkOneKeyLogin. It is kept so later UI callbacks can read the
     * agreement tip and the WeChat login param.
     */
    private b mOklInfo;

    /**
     * Login mode read by dealLoginResult: 1 means a one-key token exchange is running, so the SDK
     * loading view is hidden instead of the progress bar. doMyWxLogin sets 2 or 0, and each login
     * result or quitLoginPage resets it to 0.
     */
    protected int mLoginType;
    // 是否启动页
    private boolean isWelcome;
    // 在一键登录时，记录当前请求是否是从tabbar子页面发起的
    private boolean reqFromTabbar;
    // 是否正在进行第三方支付
    public boolean isWxPaying;
    // 是否首次等待（为true时，返回页面后不会关闭进度框）
    private boolean isPayingHoldOnce;
    /**
     * When this is 9 on resume and TycApplication.O is true, onResume calls queryPayResultSilent
     * once and resets it to 0. Payment starters choose 9 or 0.
     */
    public int thirdBackFlag;
    /**
     * Last status-font choice passed to fullScreenMyPage. onWindowFocusChanged reapplies it.
     */
    protected boolean statusFontLight;

    // 权限请求Id
    public final static int phoneRequestCode = 350;
    /**
     * Like phoneRequestCode, these codes pick both the permission set and the denial message. The
     * same code is reused for the settings screen so onActivityResult can re-check it.
     */
    public final static int storageRequestCode = 351;
    public final static int cameraRequestCode = 352;
    public final static int saveToAlbumRequestCode = 353;
    // H5选择本地图片时的请求Id
    private static final int h5AlbumRequestCode = 360;
    // sand银联支付返回时的请求Id
    private final int sandPayUnionCode = 10;

    /**
     * WebView upload callback waiting for the chooser result. It is answered once and then
     * cleared.
     */
    private ValueCallback<Uri[]> mH5FilePathCallback;
    /**
     * Only one listener is held, so a second request made before the first one answers replaces
     * it.
     */
    private PermissionListener mPermissionListener;
    /**
     * Created in initAliyunOneKeyLogin and reused by quitLoginPage and dealLoginResult.
     */
    private PhoneNumberAuthHelper mAuthHelper;
    /**
     * Becomes true only after the SDK reports the auth page shown (600001). It decides whether a
     * later token failure shows a warning.
     */
    private boolean isInOneKeyLogin;
    /**
     * Guard against re-entry into startOneKeyLogin. Only quitLoginPage clears it, so every one-key
     * flow must end there.
     */
    private boolean isStartOneKeyLogin;
    /**
     * Tip popups created lazily on first use: tipSucc with type 2, tipWarn with type 0.
     */
    private h tipSucc;
    private h tipWarn;
    /**
     * Shared progress bar created on the first showProgressBar call. closeProgressBar and
     * onCloseListener keep isProgressBarVisible in step with it.
     */
    private n.c0.b mProgressBar;

    /**
     * Callback for checkPermissionGranted. onSucceed runs at once when the first permission is
     * already granted. Otherwise it runs after the user grants. onFiled runs only when the user
     * cancels the denial dialog.
     */
    public interface PermissionListener {
        void onSucceed();
        void onFiled();
    }

    /**
     * Does nothing unless fullScreenMyPage has already turned on full-screen mode. It hops to the
     * UI thread when called from elsewhere, because it changes window flags.
     */
    public void changeStatusBarStyle(final boolean light) {
        if (isFullScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isMainLooper()) {
                changeStatusBarStyleFunc(light);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        changeStatusBarStyleFunc(light);
                    }
                });
            }
        }
    }

    /**
     * Builds the flag set the requested style would give, only to compare it with the current one.
     * When they differ, it re-enters fullScreenMyPage, which recomputes every flag.
     */
    private void changeStatusBarStyleFunc(boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int oldFlag = getWindow().getDecorView().getSystemUiVisibility();
            int newFlag;
            if (light) {
                // Light (white) status font means LIGHT_STATUS_BAR is cleared and LAYOUT_STABLE is
                // added. Dark font is the reverse.
                newFlag = (oldFlag & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            } else {
                newFlag = (oldFlag & ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE) | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            if (newFlag != oldFlag) {
                // Passing false for isWelcomePage here clears isWelcome, so a style change also
                // drops LOW_PROFILE from a welcome page.
                fullScreenMyPage(light, false, false);
            }
        }
    }

    // 由子类实现
    public void callPageFunc(String funcName, String params, boolean fromH5) {
    }

    // 让webview能够从本地选择H5文件
    public void onShowFileChooserFunc(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Stored until onActivityResultOfH5Album answers it. A second chooser opened before then
        // replaces the first callback.
        mH5FilePathCallback = filePathCallback;
        String type = "image/*";
        String[] types = fileChooserParams.getAcceptTypes();
        if (types != null && types.length > 0 && !TextUtils.isEmpty(types[0])) {
            type = types[0];
        }
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(type);
        // The result returns to onActivityResult under h5AlbumRequestCode.
        startActivityForResult(Intent.createChooser(i, "File Browser"), h5AlbumRequestCode);
    }

    // 网络状态改变时回调，由子类实现
    public void netStateChanged() {
    }

    /**
     * Takes a comma-separated list and maps each original token to i.b's result for the resolved
     * package. Keys keep the caller's spelling, so "weixin,qq,com.x" yields the keys weixin, qq
     * and com.x, while weixin and qq are looked up as the WeChat and QQ package names. Empty
     * tokens such as the middle of "a,,b" are skipped. An exception stops the loop and returns
     * whatever was collected so far.
     */
    public JSONObject checkAppsInstalled(String packages) {
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(packages)) {
            try {
                String[] packageArray = packages.split(",");
                for (int index = 0; index < packageArray.length; index++) {
                    String packageName = packageArray[index];
                    if (!TextUtils.isEmpty(packageName)) {
                        if (packageName.equals("weixin"))
                            packageName = "com.tencent.mm";
                        else if(packageName.equals("qq"))
                            packageName = "com.tencent.mobileqq";
                        jsonObject.put(packageArray[index], i.b(packageName));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Only the first permission in the set is checked. For storage, a granted
     * READ_EXTERNAL_STORAGE counts as success. An unknown code gives no permissions, and then the
     * listener is never called.
     */
    public void checkPermissionGranted(int requestCode, PermissionListener listener) {
        String[] permissions = getPermissionsByRequestCode(requestCode);
        if (permissions != null && permissions.length > 0) {
            if (isGranted(permissions[0])) {
                if (listener != null)
                    listener.onSucceed();
            } else {
                requestPermissionFunc(permissions, requestCode, listener);
            }
        }
    }

    /**
     * Always clears the visibility flag, even if the bar was never created.
     */
    public void closeProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.a();
        }
        isProgressBarVisible = false;
    }

    /**
     * Passes the text on only when r.b rejects it as blank-like. Otherwise the call is ignored.
     */
    public void copyToClipboardFunc(String content) {
        if (!r.b(content)) {
            n.d0.a.b(content);
        }
    }

    /**
     * Forwards a JSON job to LdOutterService as intent extras. Missing keys arrive as 0 for
     * numbers and "" for strings, following optInt and optString. Invalid JSON is logged and no
     * service is started.
     */
    protected void doMyDlsometh(String param) {
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject jsonObject = null;
                jsonObject = new JSONObject(param);
                Intent intent = new Intent(this, LdOutterService.class);
                intent.putExtra("id", jsonObject.optInt("id"));
                intent.putExtra("url", jsonObject.optString("url"));
                intent.putExtra("name", jsonObject.optString("name"));
                intent.putExtra("spareType", jsonObject.optInt("spareType"));
                intent.putExtra("packageName", jsonObject.optString("packageName"));
                intent.putExtra("vncode", jsonObject.optInt("vncode"));
                startService(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void doMyQQShare(String params) {
        if (!TextUtils.isEmpty(params)) {
            // A return of 0 is treated as failure: the progress bar is dismissed and the install
            // hint shown. Any other value leaves the progress state alone.
            int ret = n.b0.a.b().a(this, this.toString(), params);
            if (ret == 0) {
                closeProgressBar();
                showWarningInfo("请检查是否已安装QQ", 1);
            }
        }
    }

    /**
     * Payment state is reset before validation, so an early return for a missing app leaves no
     * pending payment for onResume to act on.
     */
    public void doMySandPay(String param) {
        isWxPaying = false;
        isPayingHoldOnce = false;
        thirdBackFlag = 0;
        TycApplication.O = false;
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject jsonObject = new JSONObject(param);
                String productCode = jsonObject.optString("product_code");
                // Only these two product codes require an installed app first. Any other code goes
                // straight to the cashier.
                if ("02020004".equals(productCode)) {
                    if (!i.b("com.eg.android.AlipayGphone")) {
                        closeProgressBar();
                        showWarningInfo("请检查是否已安装支付宝", 1);
                        return;
                    }
                } else if ("02010005".equals(productCode)) {
                    if (!i.b("com.tencent.mm")) {
                        closeProgressBar();
                        showWarningInfo("请检查是否已安装微信", 1);
                        return;
                    }
                }
                // Marks the payment in progress without holding, so the next onResume closes the
                // progress bar unless a later step sets isPayingHoldOnce again.
                isWxPaying = true;
                isPayingHoldOnce = false;
                // Only the product code checked against the Alipay package sets flag 9. That makes
                // onResume ask the page for a silent result query.
                thirdBackFlag = "02020004".equals(productCode) ? 9 : 0;
                // The activity's toString is stored in TycApplication.N. The union-pay result
                // handler later clears it.
                TycApplication.N = toString();
                if (!isProgressBarVisible) {
                    showProgressBar("", true);
                }
                // The outcome comes back through onActivityResult: requestCode 100 carries an
                // OrderInfo extra that may start a second payment step.
                PayUtil.CashierPay(this, param);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 微信登录，子类可重写
    public void doMyWxLogin(boolean prePage, String param) {
        // Records where the login started: 2 when prePage is true, otherwise 0. The base version
        // only checks a.b().d() and warns when it fails. The param argument is not used here.
        mLoginType = prePage ? 2 : 0;
        if (!a.b().d()) {
            closeProgressBar();
            showWarningInfo("请检查是否已安装微信", 1);
        }
    }

    /**
     * When a.b().b succeeds, thirdBackFlag becomes 9, so a later onResume with TycApplication.O
     * set triggers queryPayResultSilent. When it fails, all payment flags are reset and a warning
     * shown.
     */
    public void doMyWxPay(String param) {
        TycApplication.O = false;
        boolean isSucc = a.b().b(param, this.toString());
        if (!isSucc) {
            isWxPaying = false;
            isPayingHoldOnce = false;
            thirdBackFlag = 0;
            closeProgressBar();
            showWarningInfo("请检查是否安装微信", 1);
        } else {
            isWxPaying = true;
            isPayingHoldOnce = false;
            thirdBackFlag = 9;
            if (!isProgressBarVisible) {
                showProgressBar("", true);
            }
        }
    }

    /**
     * A return of 0 from a.b().a is treated as failure and clears isWxPaying. Other values leave
     * the flags alone.
     */
    public void doMyWxShare(String params) {
        if (!TextUtils.isEmpty(params)) {
            int ret = a.b().a(this, this.toString(), params);
            if (ret == 0) {
                isWxPaying = false;
                closeProgressBar();
                showWarningInfo("请检查是否已安装微信", 1);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Drops the pending chooser callback without answering it once the activity is finishing.
        if (mH5FilePathCallback != null) {
            mH5FilePathCallback = null;
        }
    }

    /**
     * Records the welcome-page flag on every version, but changes window flags and colours only on
     * Lollipop and later. The saved statusFontLight and isFullScreen let onWindowFocusChanged and
     * changeStatusBarStyle reapply the same style later.
     */
    public void fullScreenMyPage(final boolean statusFontLight, final boolean isTransparent, boolean isWelcomePage) {
        isWelcome = isWelcomePage;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.statusFontLight = statusFontLight;
            isFullScreen = true;
            fullScreenMyPageFunc(statusFontLight);
            // A transparent status bar only looks right together with the LAYOUT_FULLSCREEN flag
            // set just before. The navigation bar is made transparent only when navigation is
            // hidden.
            if (isTransparent) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                if (isHideNavigation) {
                    getWindow().setNavigationBarColor(Color.TRANSPARENT);
                }
            }
        }
    }

    /**
     * Rebuilds the full flag set from scratch instead of editing the current one. This drops flags
     * the system cleared, for example after the keyboard or a dialog took focus.
     */
    private void fullScreenMyPageFunc(boolean statusFontLight) {
        View decorView = getWindow().getDecorView();
        // IMMERSIVE_STICKY and LAYOUT_FULLSCREEN are always set, and HIDE_NAVIGATION is added only
        // when isHideNavigation is true.
        int flag = isHideNavigation  ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (statusFontLight) {
            flag |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // The welcome page also dims system bars through LOW_PROFILE.
        if (isWelcome) {
            flag |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        // Writes only when the value changes, which avoids needless relayouts on repeated focus
        // changes.
        if (flag != decorView.getSystemUiVisibility()) {
            decorView.setSystemUiVisibility(flag);
        }
    }

    // 根据授权code用自己服务器获取登录结果
    public void getWxloginResultWithCode(final String code, final String appid) {
        // 显示登录中的进度框
        showProgressBar("登录中...", true);
        isWxLogining = true;
        // The network call runs on a worker thread and hands its result back to the UI thread,
        // because dealLoginResult touches views and dialogs.
        Thread requestThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The request URL is built from p.a(), the app values TycApplication.p, q and t,
                // t.a(), and the SDK level. The auth code and an optional wxappid go in the
                // parameter map.
                String urlStr = p.a() + "bind/wx.do?vncode=" + TycApplication.p + "&channel=" + TycApplication.q;
                urlStr += "&pkg=" + TycApplication.t;
                urlStr = urlStr + t.a();
                urlStr = urlStr + "&sdkint=" + Build.VERSION.SDK_INT;
                Map<String, Object> pm = new HashMap<>();
                pm.put("code", code);
                if (!TextUtils.isEmpty(appid)) {
                    pm.put("wxappid", appid);
                }
                isWxLogining = false;
                // resStr may be empty or invalid. dealLoginResult then shows a generic failure.
                final String resStr = q.a(urlStr, pm);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dealLoginResult(resStr);
                    }
                });
            }
        });
        requestThread.start();
    }

    /**
     * Any exception from the input manager is swallowed, so a missing window token is harmless.
     */
    public void hideSoftInput(View et) {
        if (et != null) {
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runtime permissions exist only from Android M (API 23). Below that, every permission counts
     * as granted.
     */
    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks only the first permission of the code's set, the same rule checkPermissionGranted
     * uses. An unknown code returns false.
     */
    private boolean isGranted(int requestCode) {
        String[] permissions = getPermissionsByRequestCode(requestCode);
        if (permissions != null && permissions.length > 0) {
            return isGranted(permissions[0]);
        }
        return false;
    }

    public boolean isMainLooper() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Dispatch order matters: requestCode 10103, then the permission codes returning from the
     * settings screen, then the H5 chooser are all handled whatever the resultCode. Payment codes
     * are handled only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 10103) {
            n.b0.a.a(requestCode, resultCode, intent);
        } else if (requestCode == phoneRequestCode || requestCode == storageRequestCode || requestCode == cameraRequestCode || requestCode == saveToAlbumRequestCode) {
            // The settings screen has no result of its own, so the permission is re-read. Success
            // calls the stored listener, but a still-denied permission calls nothing.
            if (isGranted(requestCode)) {
                onSucceed(requestCode);
            }
        } else if (requestCode == h5AlbumRequestCode) {
            onActivityResultOfH5Album(requestCode, resultCode, intent);
        } else if (resultCode == RESULT_OK) {
            // Request 100 carries an OrderInfo from the cashier. Depending on its product code,
            // the second step is started here. onActivityResult runs before onResume, so these
            // steps can set isPayingHoldOnce in time.
            if (requestCode == 100) {
                // sand支付结果通知回调
                OrderInfo orderInfo = (OrderInfo) intent.getSerializableExtra("orderInfo");
                // A missing OrderInfo ends the payment and removes the progress bar.
                if (orderInfo != null) {
                    String productCode = orderInfo.getProductCode();
                    // 微信支付
                    if ("02010005".equals(productCode)) {
                        startSandWxpay(orderInfo);
                    }
                    // 银联支付
                    else if ("02030001".equals(productCode)) {
                        startSandUnionpay(orderInfo.getTradeNo());
                    }
                } else {
                    isPayingHoldOnce = false;
                    isWxPaying = false;
                    closeProgressBar();
                }
            } else if (requestCode == sandPayUnionCode) {
                TycApplication.N = "";
                isPayingHoldOnce = false;
                isWxPaying = false;
                closeProgressBar();
                // A null intent here would throw, because RESULT_OK is assumed to carry extras.
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    return;
                }
                String str = bundle.getString("pay_result");
                if (str != null) {
                    if (str.equalsIgnoreCase("success")) {
                        // "success" gives thirdPayResult with {"result":0}, "cancel" gives
                        // onCancelPay, and "fail" sends nothing to the page. Matching ignores
                        // case.
                        callPageFunc("thirdPayResult", "{\"result\":0}", true);
                    } else if (str.equalsIgnoreCase("fail")) {

                    } else if (str.equalsIgnoreCase("cancel")) {
                        callPageFunc("onCancelPay", "", false);
                    }
                }
            }
        }
    }

    /**
     * Answers the WebView with the picked URIs, or with null on cancel or missing data. The
     * callback is then cleared so it cannot be answered twice.
     */
    private void onActivityResultOfH5Album(int requestCode, int resultCode, Intent intent) {
        if (requestCode == h5AlbumRequestCode && mH5FilePathCallback != null) {
            Uri[] results = null;
            if (resultCode == RESULT_OK && intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multi-select ClipData fills the array with one URI per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A single data URI wins over ClipData when both are present. For example, a
                // result with one data URI and a three-item ClipData returns just that one URI.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            if (mH5FilePathCallback != null) {
                mH5FilePathCallback.onReceiveValue(results);
            }
            mH5FilePathCallback = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Clears the listener so a late permission answer cannot call into a destroyed page.
     */
    @Override
    protected void onDestroy() {
        mPermissionListener = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * All granted permissions are needed for success. An empty grantResults array, which an
     * interrupted request gives, counts as failure.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == phoneRequestCode || requestCode == storageRequestCode || requestCode == cameraRequestCode || requestCode == saveToAlbumRequestCode) {
            if (!hasAllPermissionsGranted(grantResults)) {
                onFailed(permissions, requestCode);
            } else {
                onSucceed(requestCode);
            }
        }
    }

    /**
     * c.a(this) is called on every resume. The payment checks below rely on onActivityResult
     * having already run.
     */
    @Override
    protected void onResume() {
        super.onResume();
        c.a(this);

        // Closes the payment progress bar when the user comes back, unless a payment step just
        // asked to keep it for one resume. For example, sand WeChat pay: doMySandPay leaves hold
        // false, onActivityResult(100) reaches startSandWxpay, which sets hold true, so this
        // resume keeps the bar, and the next resume after WeChat returns closes it.
        if (isWxPaying && !isPayingHoldOnce) {
            isWxPaying = false;
            closeProgressBar();
        }
        // The hold is cleared on every resume, so it never outlasts one.
        isPayingHoldOnce = false;
        // TycApplication.O is cleared before a payment starts and consumed here. A page query
        // happens only when the flow also set thirdBackFlag to 9.
        if (TycApplication.O) {
            TycApplication.O = false;
            if (thirdBackFlag == 9) {
                thirdBackFlag = 0;
                callPageFunc("queryPayResultSilent", "", false);
            }
        }

        // 推送页面接管
        if (TycApplication.I && TycApplication.z) {
            // Push handling runs only when both TycApplication.I and TycApplication.z are true.
            // showPushAct clears I, so the push opens once.
            showPushAct();
        }
    }

    /**
     * Focus changes can reset system UI flags, so full-screen flags are reapplied each time the
     * window regains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && isFullScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fullScreenMyPageFunc(statusFontLight);
        }
    }

    /**
     * Opens a URL from JSON, either in an outside app through ACTION_VIEW or in LdH5Activity. An
     * empty url does nothing. Parse or start errors, such as no app handling the URI, are logged
     * and ignored.
     */
    public void openNewPageFunc(String param) {
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject jsonObject = new JSONObject(param);
                String url = jsonObject.optString("url");
                // Defaults when keys are missing: header shown, pull-down, isOut and fromTabbar
                // off, btnMode and titleMode 0, title empty.
                boolean showHeader = jsonObject.optBoolean("showHeader", true);
                boolean pullDownEnabled = jsonObject.optBoolean("pullDownEnabled", false);
                boolean isOut = jsonObject.optBoolean("isOut", false);
                boolean fromTabbar = jsonObject.optBoolean("fromTabbar", false);
                if (!TextUtils.isEmpty(url)) {
                    boolean isOutApp = jsonObject.optBoolean("isOutApp", false);
                    if (isOutApp) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, LdH5Activity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("showHeader", showHeader);
                        // receFlag carries this activity's toString so the new page can tell which
                        // activity opened it.
                        intent.putExtra("receFlag", this.toString());
                        intent.putExtra("title", jsonObject.optString("title", ""));
                        intent.putExtra("pullDownEnabled", pullDownEnabled);
                        intent.putExtra("isOut", isOut);
                        intent.putExtra("btnMode", jsonObject.optInt("btnMode", 0));
                        intent.putExtra("titleMode", jsonObject.optInt("titleMode", 0));
                        intent.putExtra("fromTabbar", fromTabbar);
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * tips is shown only when the package has no launch intent. Start errors are swallowed
     * silently.
     */
    public void openOtherApp(String params) {
        if (r.b(params)) {
            return;
        }
        JSONObject jo = null;
        try {
            jo = new JSONObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jo == null) {
            return;
        }
        String tips = jo.optString("tips");
        String packageName = jo.optString("pkg");
        // Same aliases as checkAppsInstalled: weixin and qq map to their package names, and any
        // other value is used as given.
        if ("weixin".equals(packageName)) {
            packageName = "com.tencent.mm";
        } else if ("qq".equals(packageName)) {
            packageName = "com.tencent.mobileqq";
        }

        if (r.b(packageName)) {
            return;
        }
        try {
            Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                startActivity(intent);
            } else if (!TextUtils.isEmpty(tips)) {
                showWarningInfo(tips, 1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens an SMS composer through the smsto: scheme with the body prefilled. Missing tel gives
     * "smsto:" with no recipient. For example, {"tel":"123","content":"hi"} produces smsto:123
     * with sms_body "hi".
     */
    public void sendSmsFunc(String param) {
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject jsonObject = new JSONObject(param);
                String to = jsonObject.optString("tel");
                String content = jsonObject.optString("content");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SENDTO);
                if (to == null) {
                    to = "";
                }
                intent.setData(Uri.parse("smsto:" + to));
                intent.putExtra("sms_body", content);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showProgressBar(String message) {
        showProgressBar(message, false);
    }

    /**
     * isLock is passed through to the bar. The payment and login flows always pass true.
     */
    public void showProgressBar(String message, boolean isLock) {
        if (mProgressBar == null) {
            // The close listener keeps isProgressBarVisible accurate when the bar closes by
            // itself.
            mProgressBar = new n.c0.b(this, onCloseListener);
        }
        // Empty or null text becomes the default loading text.
        String msg = TextUtils.isEmpty(message) ? "加载中..." : message;
        mProgressBar.a("", msg, isLock);
        isProgressBarVisible = true;
    }

    /**
     * Runs when the bar closes by itself, so callers that check isProgressBarVisible before
     * reopening it stay correct.
     */
    private n.c0.b.b_2 onCloseListener = new n.c0.b.b_2() {
        @Override
        public void onClose(String prefix, int duration) {
            isProgressBarVisible = false;
        }
    };

    public void showSharePicFunc(final String param) {
        if (!TextUtils.isEmpty(param)) {
            // Up to Android P (API 28), storage permission is requested first. Newer versions call
            // n.a0.a.a directly.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                checkPermissionGranted(saveToAlbumRequestCode, new PermissionListener() {
                    @Override
                    public void onFiled() {
                    }

                    @Override
                    public void onSucceed() {
                        n.a0.a.a(BaseActivity.this, param);
                    }
                });
            } else {
                n.a0.a.a(this, param);
            }
        }
    }

    public void showSoftInput(final View et) {
        if (et != null) {
            try {
                // Posting delays the focus request until the view is attached and laid out. An
                // immediate showSoftInput can be ignored before then.
                et.post(new Runnable() {
                    @Override
                    public void run() {
                        if (et == null)
                            return;
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        et.requestFocus();
                        imm.showSoftInput(et, 0);
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * A failure in the popup is logged rather than thrown, so a tip can never break the calling
     * flow.
     */
    public void showSuccessInfo(String message, int duration) {
        if (tipSucc == null) {
            tipSucc = new h(this, 2);
        }
        try {
            tipSucc.a(message, duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showWarningInfo(String message, int duration) {
        if (tipWarn == null) {
            tipWarn = new h(this, 0);
        }
        try {
            tipWarn.a(message, duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 启动一键登录，fromTabbar表示是否由tabbar子页面发起
    public void startOneKeyLogin(boolean fromTabbar) {
        // 设置防重复机制
        if (isStartOneKeyLogin) {
            return;
        }
        // The guard is set before any work, so a second call made during the config fetch returns
        // at once.
        isStartOneKeyLogin = true;

        // Remembered so that a successful login, or the switch to another login page, knows
        // whether to go to the farm page or open a tabbar-aware page.
        reqFromTabbar = fromTabbar;
        isInOneKeyLogin = false;
        if (isMainLooper()) {
            oneKeyLoginFunc();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    oneKeyLoginFunc();
                }
            });
        }
    }

    /**
     * Must run on the UI thread, because it shows the locked mask. checkOneKeyLogin then does the
     * network part on its own thread.
     */
    private void oneKeyLoginFunc() {
        // 显示遮罩层
        showProgressBar("", true);
        isWxLogining = false;
        checkOneKeyLogin();
    }

    /**
     * Posts the param to in-process receivers registered for the action in n.d0.b.k.
     */
    public void syncLdTabbarDotFunc(String param) {
        Intent intent = new Intent(n.d0.b.k);
        intent.putExtra("param", param);
        LocalBroadcastManager.getInstance(TycApplication.b()).sendBroadcast(intent);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissionFunc(String[] permission, int requestCode, PermissionListener listener) {
        if (permission != null && permission.length > 0) {
            // The listener is stored before the system dialog appears. onRequestPermissionsResult
            // or onActivityResult uses it later.
            mPermissionListener = listener;
            requestPermissions(permission, requestCode);
        }
    }

    /**
     * Turns a pixel length into dp by dividing by TycApplication.y and rounding half up. For
     * example, 100 px with y = 3 gives (int)(33.33 + 0.5) = 33. If reading y throws, the pixel
     * value is returned unchanged.
     */
    private int px2dp(float pxValue) {
        float scale = 0;
        try {
            scale = TycApplication.y;
        } catch (Exception e) {
            return (int) pxValue;
        }
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Consumes the pending push intent once: TycApplication.I and J are cleared before use, so a
     * later resume will not reopen it.
     */
    private void showPushAct() {
        TycApplication.I = false;
        Intent data = TycApplication.J;
        if (data != null) {
            TycApplication.J = null;
            boolean isPush = data.getBooleanExtra("is_push", false);
            String path = data.getStringExtra("data");
            // Only intents marked is_push with a non-empty data string are opened. data must be
            // the JSON that openNewPageFunc expects.
            if (isPush && !TextUtils.isEmpty(path)) {
                openNewPageFunc(path);
            }
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // Null or empty results count as denied.
        if (grantResults == null || grantResults.length == 0)
            return false;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED)
                return false;
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void onFailed(final String[] permissions, final int requestCode) {
        // A denied phone permission fails silently: no dialog, and the listener's onFiled is not
        // called.
        if (requestCode == phoneRequestCode)
            return;

        String msg = getMessageByRequestCode(requestCode);
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The dialog cannot be cancelled by touching outside it. "开启" opens this app's settings
        // page under the same requestCode, and "取消" reports failure to the listener.
        AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("温馨提示").setMessage(msg).setCancelable(false).setPositiveButton("开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openSetting(requestCode);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (mPermissionListener != null) {
                    mPermissionListener.onFiled();
                }
            }
        }).show();
        // The key listener consumes every key. Back dismisses on release and reports failure, the
        // same as the negative button.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        dialog.dismiss();
                        if (mPermissionListener != null) {
                            mPermissionListener.onFiled();
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * The phone code has no message here; onFailed returns before asking for it.
     */
    private String getMessageByRequestCode(int requestCode) {
        String message = "";
        switch (requestCode) {
            case storageRequestCode:
                message ="需要在系统 “权限” 中打开 “存储空间” 开关，才能设置头像";
                break;
            case cameraRequestCode:
                message = "需要在系统 “权限” 中打开 “存储空间” 开关，才能使用相机拍照";
                break;
            case saveToAlbumRequestCode:
                message = "需要在系统 “权限” 中打开 “存储空间” 开关，才能保存图片";
                break;
        }
        return message;
    }

    private String[] getPermissionsByRequestCode(int requestCode) {
        String[] permissions = null;
        switch (requestCode) {
            case phoneRequestCode:
                permissions = new String[] { Manifest.permission.READ_PHONE_STATE};
                break;
            case storageRequestCode:
            // Storage and save-to-album share the same set. checkPermissionGranted only looks at
            // the first entry, READ_EXTERNAL_STORAGE.
            case saveToAlbumRequestCode:
                permissions = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
                break;
            case cameraRequestCode:
                permissions = new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE };
                break;
        }
        return permissions;
    }

    /**
     * requestCode is not used; whichever listener was stored last is told of success.
     */
    private void onSucceed(int requestCode) {
        if (mPermissionListener != null) {
            mPermissionListener.onSucceed();
        }
    }

    /**
     * Opens this app's details page in system settings, using startActivityForResult so
     * onActivityResult can re-check the permission on return.
     */
    private void openSetting(int requestCode) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Fetches the one-key login config on a worker thread, then decides on the UI thread whether
     * to start the SDK or fall back to the normal login page.
     */
    private void checkOneKeyLogin() {
        Thread thread1 = new Thread(new Runnable() {
            @Override
            public void run() {
                // The URL carries the same app parameters as the other login calls. prv_sign is
                // added only when TycApplication.g is set, and sdkType is always requested as
                // aliyun.
                String url = p.a() + "bind/getOneKeyInfo.do?vncode=" + TycApplication.p + "&channel=" + TycApplication.q;
                url += "&pkg=" + TycApplication.t;
                url = url + t.a();
                url += "&sdkint=" + Build.VERSION.SDK_INT;
                if (!TextUtils.isEmpty(TycApplication.g))
                    url += "&prv_sign=" + r.a(TycApplication.g);
                url = url + "&sdkType=aliyun";
                String res = q.a(url);
                final b jo = b.j(res);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The code falls back to the normal login page when the config is missing,
                        // c() is empty or the SDK type is not accepted. gotoOtherLogin also runs
                        // quitLoginPage, which clears the re-entry guard.
                        if (jo == null || r.b(jo.c()) || !isAllowSdkType(jo.h())) {
                            // 隐藏遮罩
                            closeProgressBar();
                            // 跳转其他登录页面
                            gotoOtherLogin("");
                            return;
                        }
                        initOneKeyLogin(jo);
                    }
                });
            }
        });
        thread1.start();
    }

    // 目前只支持阿里云的一键登录
    private boolean isAllowSdkType(String sdkType) {
        // For example, a config with h() = "tencent" is rejected here, so initOneKeyLogin's
        // tencent branch is never reached through checkOneKeyLogin.
        return sdkType != null && "aliyun".equals(sdkType);
    }

    /**
     * Saves the config and SDK type that later callbacks and quitLoginPage read.
     */
    private void initOneKeyLogin(b jo) {
        mOklInfo = jo;
        mSdkType = mOklInfo.h();
        if ("aliyun".equals(mSdkType)) {
            initAliyunOneKeyLogin(jo);
        } else if ("tencent".equals(mSdkType)) {
        }
    }

    private void initAliyunOneKeyLogin(b jo) {
        // a.c is given the config's i() value when it is not empty. The same value later goes to
        // doMyWxLogin from the auth page.
        if (!TextUtils.isEmpty(jo.i())) {
            a.c(jo.i());
        }
        // Receives every SDK status. Code 600001 only swaps the progress mask for the auth page,
        // and 600000 starts the server token exchange.
        TokenResultListener tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                TokenRet retInfo;
                try {
                    retInfo = TokenRet.fromJson(s);
                    if ("600001".equals(retInfo.getCode())) {
                        isInOneKeyLogin = true;
                        // 唤起授权页成功，关闭进度框
                        closeProgressBar();
                    }
                    if ("600000".equals(retInfo.getCode())) {
                        // 获取token成功
                        getResultWithToken(mSdkType, retInfo.getToken(), "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                // 获取token失败
                closeProgressBar();
                // The progress mask is removed on any failure. Code 700000 just closes the auth
                // page. Other codes warn only if the auth page had appeared, then open the normal
                // login page.
                try {
                    TokenRet retInfo = TokenRet.fromJson(s);
                    if ("700000".equals(retInfo.getCode())) {
                        quitLoginPage();
                    } else {
                        // 其他错误时跳转到其他登录方式
                        if (isInOneKeyLogin) {
                            showWarningInfo("一键登录失败，请使用手机号验证码登录", 0);
                        }
                        gotoOtherLogin("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // 创建授权对象
        mAuthHelper = PhoneNumberAuthHelper.getInstance(TycApplication.b(), tokenListener);
        // 开启日志输出
        mAuthHelper.getReporter().setLoggerEnable(true);

        // 配置授权SDK基础信息
        mAuthHelper.setAuthSDKInfo(jo.c());
        // 请求检测环境并唤起授权页
        mAuthHelper.getLoginToken(this, 3000);

        // 设置授权页面
        configAliyunAuthPage(jo);
    }

    /**
     * Design pixels are scaled to the device first, then turned into dp for the SDK setters that
     * expect dp.
     */
    private int getRealDp(int px) {
        return px2dp(getRealPx(px));
    }

    // 按375宽度的设计稿尺寸换算成实际像素
    private int getRealPx(int px) {
        // For example, with TycApplication.v_2 = 1080 a 15-unit design length gives 15 × 1080 /
        // 375 = 43 with integer division. Zero and negative values pass through unchanged.
        return px > 0 ? px * TycApplication.v_2 / 375 : px;
    }

    /**
     * Sets up the SDK auth page: click handling, a custom layout built on the config's login
     * options, and the privacy and button styling. It has to run after mAuthHelper exists.
     */
    private void configAliyunAuthPage(final b jo_key) {
        // 添加自定义点击事件
        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                JSONObject jObj;
                // Empty SDK JSON leaves jObj null. Invalid JSON becomes an empty object, so
                // isChecked then reads false.
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jObj = new JSONObject(jsonObj);
                    } else {
                        jObj = null;
                    }
                } catch (JSONException e) {
                    jObj = new JSONObject();
                }
                // 700001 opens SMS login, 700002 warns when the agreement box is unchecked, 700000
                // closes the page, and 700003 and 700004 are ignored.
                switch (code) {
                    case "700001":
                        gotoOtherLogin("home/loginTel.htm");
                        break;
                    case "700002":
                        if (!jObj.optBoolean("isChecked")) {
                            String tip = mOklInfo != null && !TextUtils.isEmpty(mOklInfo.a())
                                    ? mOklInfo.a() : "请先点击同意协议";
                            showWarningInfo(tip, 1);
                        }
                        break;
                    case "700003":
                        break;
                    case "700004":
                        break;
                    case "700000":
                        quitLoginPage();
                        break;
                }
            }
        });
        // Any earlier custom layout and views are removed, so repeated logins do not stack them.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        // 授权页屏幕方向
        int sdkType = Build.VERSION.SDK_INT;
        // Sensor portrait is the default. Android O (API 26) gets BEHIND instead, so the page
        // follows the orientation of the activity beneath it.
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        if (sdkType == Build.VERSION_CODES.O) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        final int bgW = TycApplication.v_2;
        // The logo height keeps a 469:750 ratio to TycApplication.v_2. For example, 1080 gives
        // 1080 × 469 / 750 = 675 px.
        final int logoH = bgW * 469 / 750;
        final int logoX = TycApplication.E;
        Resources res = getResources();
        final int grapColor = Color.parseColor("#999999");
        final Context mContext = getApplicationContext();
        // 自定义授权页布局
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder().setLayout(R.layout.ld_onekey_login, new AbstractPnsViewDelegate() {
            // Runs when the SDK builds the custom layout. The views are looked up through
            // findViewById, and every size is a 375-wide design length scaled by getRealPx.
            @Override
            public void onViewCreated(View view) {
                // 适配
                View logoView = findViewById(R.id.onekey_log_logo);
                RelativeLayout.LayoutParams logoLp = (RelativeLayout.LayoutParams)logoView.getLayoutParams();
                logoLp.height = logoH;
                logoView.setLayoutParams(logoLp);
                RelativeLayout rBase = (RelativeLayout)logoView.getParent();
                // The 75-unit bottom padding keeps the logo area clear of the lower controls.
                rBase.setPadding(0, 0, 0, getRealPx(75));

                LinearLayout backDiv = (LinearLayout)findViewById(R.id.onekey_back_div);
                backDiv.setPadding(getRealPx(15), getRealPx(16), getRealPx(15), getRealPx(16));
                View ld_back = findViewById(R.id.onekey_back);
                LinearLayout.LayoutParams ldlp = (LinearLayout.LayoutParams)ld_back.getLayoutParams();
                ldlp.height = getRealPx(16);
                ldlp.width = getRealPx(10);
                ld_back.setLayoutParams(ldlp);
                backDiv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        quitLoginPage();
                    }
                });

                TextView switchTipTv = (TextView)findViewById(R.id.onekey_switch_tel);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) switchTipTv.getLayoutParams();
                lp.height = getRealPx(35);
                lp.bottomMargin = getRealPx(132);
                switchTipTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getRealPx(15));
                switchTipTv.setLayoutParams(lp);
                switchTipTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转短信登录页面
                        gotoOtherLogin("home/loginTel.htm");
                    }
                });

                TextView switchTxt = (TextView)findViewById(R.id.onekey_switch_txt);
                switchTxt.setText("其他登录方式");
                switchTxt.setTextColor(grapColor);
                switchTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getRealPx(14));

                // 添加其他登录方式
                LinearLayout optionDiv = (LinearLayout)findViewById(R.id.onekey_log_options);
                // The config's d() is a comma list. Only "weixin" and "account" produce buttons,
                // and every other token is skipped.
                String options = jo_key.d();
                int optionCount = 0;
                if (!TextUtils.isEmpty(options)) {
                    String[] optionArr = options.split(",");
                    for (int i = 0; i < optionArr.length; i++) {
                        String option = optionArr[i];
                        if (!option.equals("weixin") && !option.equals("account")) {
                            continue;
                        }
                        optionCount++;
                        LinearLayout optionItemDiv = new LinearLayout(mContext);
                        optionItemDiv.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout.LayoutParams areaLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The left margin follows the raw index. For example, "qq,weixin" gives
                        // the weixin button a 30-unit margin even though qq was skipped and weixin
                        // is drawn first.
                        if (i > 0) {
                            areaLp.leftMargin = getRealPx(30);
                        }
                        areaLp.topMargin = getRealPx(20);
                        optionItemDiv.setLayoutParams(areaLp);
                        // The tag carries the option name so the shared click handler can tell the
                        // buttons apart.
                        optionItemDiv.setTag(option);

                        ImageView logIcon = new ImageView(mContext);
                        logIcon.setImageResource(
                                option.equals("weixin")
                                        ? R.drawable.onekey_weixin
                                        : R.drawable.onekey_account
                        );
                        logIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        LinearLayout.LayoutParams lla = new LinearLayout.LayoutParams(getRealPx(38), getRealPx(38));
                        lla.gravity = Gravity.CENTER_HORIZONTAL;
                        logIcon.setLayoutParams(lla);

                        TextView logTxt = new TextView(mContext);
                        LinearLayout.LayoutParams llb = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        llb.topMargin = getRealPx(12);
                        llb.gravity = Gravity.CENTER_HORIZONTAL;
                        logTxt.setLayoutParams(llb);
                        logTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getRealPx(14));
                        logTxt.setText(
                                option.equals("weixin")
                                        ? "微信登录"
                                        : "账号登录"
                        );
                        logTxt.setTextColor(Color.parseColor("#666666"));

                        optionItemDiv.addView(logIcon);
                        optionItemDiv.addView(logTxt);
                        optionDiv.addView(optionItemDiv);

                        // WeChat calls doMyWxLogin with prePage true, so mLoginType becomes 2. Any
                        // other button opens the account login page.
                        optionItemDiv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if ("weixin".equals(v.getTag())) {
                                    // 微信登录
                                    doMyWxLogin(true, mOklInfo.i());
                                } else {
                                    // 账号登录
                                    gotoOtherLogin("home/loginAccount.htm");
                                }
                            }
                        });
                    }
                }
                // The options row is hidden when no known option was listed.
                if (optionCount == 0) {
                    optionDiv.setVisibility(View.GONE);
                }
            }
        }).build());

        // The slogan carrier defaults to 中国电信. Only the CMCC and CUCC codes pick the other two
        // names.
        String currentCarrierName = mAuthHelper.getCurrentCarrierName();
        String carrierName = "中国电信";
        if ("CMCC".equals(currentCarrierName)) {
            carrierName = "中国移动";
        } else if("CUCC".equals(currentCarrierName)) {
            carrierName = "中国联通";
        }
        int statusBarColor = res.getColor(R.color.ld_splash_bg);
        // Default state of the agreement checkbox, used only when the box is shown.
        boolean isPrivacyChecked = jo_key.j();
        // 添加“登录即同意”等文字
        String tipText = "登录即同意";
        if (!TextUtils.isEmpty(jo_key.e())) {
            tipText = jo_key.e();
        }

        // 添加协议文字颜色（目前支持自定义16进制色值）
        int htmlTxtColor = grapColor;
        String colorStr = jo_key.f();
        // A custom colour must be in a format Color.parseColor accepts, such as "#RRGGBB".
        // Otherwise parseColor throws and the page setup stops.
        if (!TextUtils.isEmpty(colorStr)) {
            htmlTxtColor = Color.parseColor(colorStr);
        }

		// 登录即同意左右边距
        int privacyMarginPx = 50 + 6;
        // The side margin shrinks for longer lead-in text. The default "登录即同意" is 5 characters, so
        // it gets 70 design units, and texts of 7 characters or more get 56.
        if (tipText.length() >= 7) {
			privacyMarginPx = 50 + 6;
        } else {
			privacyMarginPx = 50 + 20;
		}

        // 协议相关设置
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder().setAppPrivacyOne("《用户协议》", p.a(jo_key.g())).setPrivacyBefore(tipText)
                .setPrivacyMargin(getRealDp(privacyMarginPx)).setAppPrivacyColor(grapColor, htmlTxtColor).setPrivacyOffsetY_B(getRealDp(15)).setPrivacyTextSize(getRealDp(14))
                // 设置协议内容页一些样式
                .setSwitchAccHidden(false).setProtocolAction(TycApplication.t + ".protocolWeb").setLogBtnToastHidden(true).setLightColor(true).setNavReturnImgPath("ld_back_black").setBottomNavColor(Color.WHITE).setNavHidden(true).setLogoHidden(true)
                .setNavColor(Color.parseColor("#ffffff")).setNavReturnHidden(true).setStatusBarColor(statusBarColor)
                .setNavReturnImgHeight(getRealDp(16)).setNavReturnImgWidth(getRealDp(10)).setNavReturnScaleType(ImageView.ScaleType.FIT_XY)
                .setWebNavTextSizeDp(getRealDp(16)).setWebNavTextColor(Color.parseColor("#333333")).setWebViewStatusBarColor(statusBarColor)
                .setWebNavColor(Color.WHITE).setWebNavReturnImgPath("ld_back_black");
        // 授权页面
        builder.setSloganTextColor(grapColor).setSloganTextSizeDp(getRealDp(15)).setSloganText(carrierName + "认证").setSloganOffsetY_B(getRealDp(387))
                .setNumFieldOffsetY_B(getRealDp(347)).setNumberColor(Color.parseColor("#333333")).setNumberSize(getRealDp(25)).setLogBtnOffsetY_B(getRealDp(262))
                .setLogBtnLayoutGravity(Gravity.CENTER_HORIZONTAL).setLogBtnBackgroundPath("btn_onekey_bg").setLogBtnText("本机号码一键登录").setLogBtnTextColor(Color.WHITE).setLogBtnTextSizeDp(getRealDp(18))
                .setLogBtnWidth(getRealDp(330)).setLogBtnHeight(getRealDp(55)).setSwitchAccHidden(true).setVendorPrivacyPrefix("《").setVendorPrivacySuffix("》")
                .setLoadingImgPath("").setScreenOrientation(screenOrientation);

        // When b() is 1, the agreement is pre-accepted and the checkbox hidden. Any other value
        // shows the box with custom images, starting in the state from j().
        if (jo_key.b() == 1) {
            builder.setPrivacyState(true).setCheckboxHidden(true);
        } else {
            builder.setPrivacyState(isPrivacyChecked).setCheckboxHidden(false)
                .setCheckedImgPath("onekey_checkbox_sel")
                .setUncheckedImgPath("onekey_checkbox_unsel")
                .setCheckBoxHeight(getRealDp(23))
                .setCheckBoxWidth(getRealDp(23));
        }
        // The config is built once from every setter above and handed to the SDK.
        mAuthHelper.setAuthUIConfig(builder.create());
    }

    /**
     * Ends every one-key flow. It resets the login mode, the tabbar origin and the re-entry guard,
     * then detaches the SDK listener before closing the page so no late callback fires.
     */
    private void quitLoginPage() {
        mLoginType = 0;
        isInOneKeyLogin = false;
        reqFromTabbar = false;
        isWxLogining = false;
        isStartOneKeyLogin = false;
        if (!"tencent".equals(mSdkType) && mAuthHelper != null) {
            mAuthHelper.setAuthListener(null);
            mAuthHelper.quitLoginPage();
        }
    }

    // 处理登录接口返回结果
    private void dealLoginResult(String resStr) {
        // 隐藏进度框
        if (mLoginType == 1) {
            // A one-key exchange (mLoginType 1) shows the SDK's own loading view, so that view is
            // hidden instead of the progress bar.
            if ("aliyun".equals(mSdkType)) {
                if (mAuthHelper != null) {
                    mAuthHelper.hideLoginLoading();
                }
            }
        } else {
            closeProgressBar();
        }
        // The mode is reset before parsing, so a failure below still leaves a clean state.
        mLoginType = 0;
        String errMsg = "";
        if (!TextUtils.isEmpty(resStr)) {
            try {
                JSONObject jo = new JSONObject(resStr);
                String prv_sign = jo.optString("prv_sign");
                // 有签名值才算登录成功
                if (!TextUtils.isEmpty(prv_sign)) {
                    // After success, the SDK listener is detached first so closing the auth page
                    // does not report a failure that would reopen another login page.
                    if ("aliyun".equals(mSdkType)) {
                        if (mAuthHelper != null) {
                            mAuthHelper.setAuthListener(null);
                        }
                    }
                    // 将登录信息同步到页面
                    callPageFunc("syncLoginInfo", resStr, true);
                    // A tabbar login in MainActivity saves the signature through f.a and goes to
                    // the farm page. Every other case tells the page loginSuccessed. Both paths
                    // first send syncLoginInfo with the full response.
                    if (reqFromTabbar && this instanceof MainActivity) {
                        // 从tabbar发起的登录，保存签名后跳转页面
                        quitLoginPage();
                        // quitLoginPage has already run, so the auth page closes before the
                        // navigation.
                        f.a(TycApplication.b(), prv_sign);
                        ((MainActivity) this).goToFarmPage(true);
                    } else {
                        quitLoginPage();
                        callPageFunc("loginSuccessed", resStr, true);
                    }
                    return;
                } else {
                    // A response without prv_sign shows its msg field. An empty or unparsable
                    // response shows the generic failure text.
                    errMsg = jo.optString("msg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        showWarningInfo(TextUtils.isEmpty(errMsg) ? "登录失败" : errMsg, 1);
    }

    /**
     * Switches from one-key login to an H5 login page, home/login.htm when jumpUrl is empty.
     */
    private void gotoOtherLogin(String jumpUrl) {
        // reqFromTabbar is read before quitLoginPage clears it. Otherwise the new page would
        // always get fromTabbar false.
        boolean fromTabbar = reqFromTabbar;
        // 关闭一键登录页
        quitLoginPage();
        // 跳转其他登录页面
        String url = TextUtils.isEmpty(jumpUrl) ? "home/login.htm" : jumpUrl;
        // The JSON is built by hand. For example, an empty jumpUrl from a tabbar request gives
        // {"url":"home/login.htm","fromTabbar":true}.
        String param = "{\"url\":\"" + url + "\",\"fromTabbar\":" + (fromTabbar ? "true" :"false" ) + "}";
        openNewPageFunc(param);
    }

    /**
     * Sends the SDK access token to the server on a worker thread, then finishes in
     * dealLoginResult on the UI thread.
     */
    private void getResultWithToken(final String sdkType, final String jo_token, final String carrier) {
        // Set before the thread starts so dealLoginResult knows to hide the SDK loading view.
        mLoginType = 1;
        Thread requestThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String urlStr = p.a() + "bind/oneKeyLogin.do?vncode=" + TycApplication.p + "&channel=" + TycApplication.q;
                urlStr += "&pkg=" + TycApplication.t;
                urlStr = urlStr + t.a();
                urlStr = urlStr + "&sdkint=" + Build.VERSION.SDK_INT;
                Map<String, Object> pm = new HashMap<>();
                pm.put("accessToken", jo_token);
                // Empty carrier and sdkType values are left out of the request. The only caller
                // passes "" for carrier.
                if (!r.b(carrier)) {
                    pm.put("carrier", carrier);
                }
                if (!r.b(sdkType)) {
                    pm.put("sdkType", sdkType);
                }
                // The call blocks on the worker thread, and any result, even an empty one, is
                // handed to dealLoginResult.
                final String resStr = q.a(urlStr, pm);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dealLoginResult(resStr);
                    }
                });
            }
        });
        requestThread.start();
    }

    /**
     * An empty trade number ends the payment with a warning. Otherwise the flags are set and
     * UPPayAssistEx.startPay is called with mode "00".
     */
    private void startSandUnionpay(String tradeNo) {
        if (!TextUtils.isEmpty(tradeNo)) {
            isWxPaying = true;
            // The hold keeps the progress bar through the resume that follows the cashier, so only
            // the return from union pay closes it. thirdBackFlag is 0, so no silent query follows.
            isPayingHoldOnce = true;
            thirdBackFlag = 0;
            if (!isProgressBarVisible) {
                showProgressBar("", true);
            }
            UPPayAssistEx.startPay(this, null, null, tradeNo, "00");
        } else {
            isWxPaying = false;
            isPayingHoldOnce = false;
            closeProgressBar();
            showWarningInfo("发起支付失败", 1);
        }
    }

    private void startSandWxpay(OrderInfo oi) {
        thirdBackFlag = 0;
        // toString identifies this activity to a.b().a. On failure the payment flags are cleared
        // and the install warning shown.
        boolean isSucc = a.b().a(oi, toString());
        if (!isSucc) {
            isWxPaying = false;
            isPayingHoldOnce = false;
            closeProgressBar();
            showWarningInfo("请检查是否已安装微信", 1);
        } else {
            isWxPaying = true;
            // Holds the bar through the current resume, and flag 9 lets the next resume with
            // TycApplication.O set ask the page for a silent payment query.
            isPayingHoldOnce = true;
            thirdBackFlag = 9;
            if (!isProgressBarVisible) {
                showProgressBar("", true);
            }
        }
    }
}
