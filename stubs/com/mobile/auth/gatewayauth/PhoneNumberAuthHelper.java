// Stand-in for Aliyun's number auth SDK (a sign-in service no registry serves; no operator gateway here).
// getLoginToken shows the auth page later on the main looper, as a dialog over the calling activity:
// the registered layout, the login button and the privacy box as configured. It reports 600001 when
// shown, 600000 with a token on the button (700002 to the click listener while privacy is unchecked)
// and 700000 on back; quitLoginPage closes it.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.UUID;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private final Context context;
    private final Reporter reporter = new Reporter();
    private TokenResultListener listener;
    private AuthUIControlClickListener clickListener;
    private AuthRegisterXmlConfig xmlConfig;
    private AuthUIConfig uiConfig = new AuthUIConfig();
    private Dialog page;

    public static class Reporter {
        /**
         * The flag is ignored in this stub, while the real SDK switches its own logging on or off.
         */
        public void setLoggerEnable(boolean enable) {
        }
    }

    private PhoneNumberAuthHelper(Context context) {
        this.context = context;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper(context.getApplicationContext());
        }
        instance.listener = listener;
        return instance;
    }

    public Reporter getReporter() {
        return reporter;
    }

    /**
     * Empty here, so any key is accepted and nothing is checked, unlike the real SDK, which uses
     * this key to authenticate the app.
     */
    public void setAuthSDKInfo(String info) {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        clickListener = listener;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfig = null;
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    /**
     * Empty, because this stub never shows a loading view; the real SDK hides the one it shows
     * after the login button is pressed.
     */
    public void hideLoginLoading() {
    }

    // 运营商：按SIM卡的MCC+MNC
    public String getCurrentCarrierName() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? "" : tm.getSimOperator();
        switch (operator == null ? "" : operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "CMCC";
            case "46001":
            case "46006":
            case "46009":
                return "CUCC";
            case "46003":
            case "46005":
            case "46011":
                return "CTCC";
            default:
                return "";
        }
    }

    /**
     * This stub ignores timeout and makes no carrier request, unlike the real SDK, which bounds
     * the token fetch by that many milliseconds.
     */
    public void getLoginToken(final Context activity, int timeout) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showPage((Activity) activity);
            }
        });
    }

    public void quitLoginPage() {
        if (page != null) {
            page.dismiss();
            page = null;
        }
    }

    private void showPage(final Activity activity) {
        FrameLayout root = new FrameLayout(activity);
        if (xmlConfig != null) {
            View custom = LayoutInflater.from(activity).inflate(xmlConfig.layoutId, root, false);
            root.addView(custom);
            xmlConfig.delegate.setRootView(custom);
            xmlConfig.delegate.onViewCreated(custom);
        }
        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        final CheckBox privacyBox = new CheckBox(activity);
        privacyBox.setText(uiConfig.privacyBefore + uiConfig.privacyName);
        privacyBox.setChecked(uiConfig.privacyState);
        privacyBox.setVisibility(uiConfig.checkboxHidden ? View.GONE : View.VISIBLE);
        Button loginBtn = new Button(activity);
        loginBtn.setText(uiConfig.logBtnText);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!privacyBox.isChecked()) {
                    if (clickListener != null) {
                        clickListener.onClick("700002", activity, "{\"isChecked\":false}");
                    }
                } else {
                    report(true, "600000", UUID.randomUUID().toString());
                }
            }
        });
        body.addView(loginBtn);
        body.addView(privacyBox);
        root.addView(body, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        page = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        page.setContentView(root);
        page.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                page = null;
                report(false, "700000", "");
            }
        });
        page.show();
        report(true, "600001", "");
    }

    private void report(boolean success, String code, String token) {
        if (listener == null) {
            return;
        }
        String ret = TokenRet.toJson(code, token);
        if (success) {
            listener.onTokenSuccess(ret);
        } else {
            listener.onTokenFailed(ret);
        }
    }
}
