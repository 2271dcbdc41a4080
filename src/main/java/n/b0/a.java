/*
 * Shares a web page to QQ through a Tencent SDK instance that is created on first use with the app
 * id from resources. A single static listener, which ignores every outcome, serves both the share
 * call and the forwarding of activity results back to the SDK.
 */
package n.b0;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sokuba.muxinbox.R;
import com.sokuba.muxinbox.TycApplication;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import n.d0.i;

import org.json.JSONObject;

// QQ分享
public class a {
    private static a instance;
    private final Tencent tencent;
    /**
     * The listener is static, so the share call and the static result forwarder pass the same
     * object. All its callbacks are empty, so share outcomes are never reported.
     */
    private static final IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError error) {
        }

        @Override
        public void onCancel() {
        }
    };

    private a() {
        TycApplication app = TycApplication.b();
        tencent = Tencent.createInstance(app.getString(R.string.qq_app_id), app);
    }

    public static a b() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    // 分享网页，未安装QQ时返回0
    public int a(Activity activity, String flag, String params) {
        // Returns 0 without touching the SDK when the package manager reports that the QQ package
        // is not installed.
        if (!i.b(Tencent.QQ_PACKAGE)) {
            return 0;
        }
        try {
            // Page keys map onto SDK keys: url to targetUrl, desc to summary and img to imageUrl.
            // Missing keys become empty strings, and JSON that cannot be parsed returns 0.
            JSONObject jo = new JSONObject(params);
            Bundle bundle = new Bundle();
            bundle.putString("targetUrl", jo.optString("url"));
            bundle.putString("title", jo.optString("title"));
            bundle.putString("summary", jo.optString("desc"));
            bundle.putString("imageUrl", jo.optString("img"));
            tencent.shareToQQ(activity, bundle, listener);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    // 把QQ返回的结果交给SDK
    public static void a(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }
}
