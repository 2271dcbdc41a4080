/*
 * Read-only view over a one-key login config JSON object. j parses the text, and each accessor
 * reads one key with opt semantics, so a missing key gives an empty string, false or 0 instead of
 * throwing.
 */
package n.z;

import n.d0.r;

import org.json.JSONException;
import org.json.JSONObject;

// 一键登录配置信息
public class b {
    private final JSONObject o;

    private b(JSONObject o) {
        this.o = o;
    }

    // 解析，内容为空或不是JSON时返回null
    public static b j(String json) {
        if (r.b(json)) {
            return null;
        }
        try {
            // Text that is valid JSON but not an object, such as an array, also throws
            // JSONException here and returns null.
            return new b(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public String c() {
        return o.optString("sdkInfo");
    }

    public String h() {
        return o.optString("sdkType");
    }

    public String i() {
        return o.optString("wxAppId");
    }

    public String a() {
        return o.optString("privacyTip");
    }

    public String d() {
        return o.optString("loginOptions");
    }

    public String e() {
        return o.optString("privacyBefore");
    }

    public String f() {
        return o.optString("privacyColor");
    }

    public String g() {
        return o.optString("protocolUrl");
    }

    public boolean j() {
        return o.optBoolean("privacyChecked");
    }

    public int b() {
        return o.optInt("privacyMode");
    }
}
