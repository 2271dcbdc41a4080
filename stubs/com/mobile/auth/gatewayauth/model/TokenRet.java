// Stand-in for Aliyun's number auth SDK (a sign-in service no registry serves): a result, as JSON.
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads only code and token, unlike the SDK's TokenRet, which also carries a message (getMsg).
 */
public class TokenRet {
    private String code;
    private String token;

    public static TokenRet fromJson(String json) throws JSONException {
        JSONObject jo = new JSONObject(json);
        TokenRet ret = new TokenRet();
        ret.code = jo.optString("code");
        ret.token = jo.optString("token");
        return ret;
    }

    public static String toJson(String code, String token) {
        try {
            return new JSONObject().put("code", code).put("token", token).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
