/*
 * Stores the login sign in private preferences and reads it back, returning an empty string when
 * none is saved.
 */
package n.d0;

import android.content.Context;

import com.sokuba.muxinbox.TycApplication;

// 登录签名的保存与读取
public class f {
    private static final String PREFS = "ld_user";
    private static final String KEY_SIGN = "prv_sign";

    public static void a(Context context, String sign) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_SIGN, sign).apply();
        // The in-memory copy is updated immediately because apply writes the preferences file
        // asynchronously.
        TycApplication.g = sign;
    }

    public static String a(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SIGN, "");
    }
}
