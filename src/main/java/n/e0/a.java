/*
 * Wraps the WeChat open API for payment, web sharing, mini program launch, login and callback
 * handling. One instance is registered under an app id: c replaces it with a new id, and b creates
 * the default instance from resources on first use. Every request goes out through sendReq, whose
 * boolean result tells whether the request was handed to WeChat. The answers come back through
 * handleIntent in the callback activity.
 */
package n.e0;

import android.app.Activity;
import android.content.Intent;

import com.pay.paytypelibrary.OrderInfo;
import com.sokuba.muxinbox.R;
import com.sokuba.muxinbox.TycApplication;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

// 微信：支付、分享、小程序、登录
public class a {
    private static a instance;
    private final String appId;
    private final IWXAPI api;

    private a(String appId) {
        this.appId = appId;
        api = WXAPIFactory.createWXAPI(TycApplication.b(), appId, true);
        api.registerApp(appId);
    }

    // 用指定的微信AppId注册
    public static void c(String appId) {
        // Replacing the instance registers the API again, so later requests and a() use the new
        // id.
        instance = new a(appId);
    }

    public static a b() {
        if (instance == null) {
            c(TycApplication.b().getString(R.string.wx_app_id));
        }
        return instance;
    }

    public String a() {
        return appId;
    }

    // 处理微信回调
    public boolean a(Intent intent, IWXAPIEventHandler handler) {
        return api.handleIntent(intent, handler);
    }

    // 微信支付
    public boolean b(String param, String flag) {
        try {
            // The server's lowercase keys fill the PayReq fields one to one. A missing key becomes
            // an empty string, and JSON that cannot be parsed returns false.
            JSONObject jo = new JSONObject(param);
            PayReq req = new PayReq();
            req.appId = jo.optString("appid");
            req.partnerId = jo.optString("partnerid");
            req.prepayId = jo.optString("prepayid");
            req.packageValue = jo.optString("package");
            req.nonceStr = jo.optString("noncestr");
            req.timeStamp = jo.optString("timestamp");
            req.sign = jo.optString("sign");
            // The flag is sent as the transaction, which comes back on the response so it can be
            // tied to this request.
            req.transaction = flag;
            return api.sendReq(req);
        } catch (Exception e) {
            return false;
        }
    }

    // 分享网页，未发出时返回0
    public int a(Activity activity, String flag, String params) {
        try {
            JSONObject jo = new JSONObject(params);
            WXWebpageObject web = new WXWebpageObject();
            web.webpageUrl = jo.optString("url");
            WXMediaMessage msg = new WXMediaMessage(web);
            msg.title = jo.optString("title");
            msg.description = jo.optString("desc");
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = flag;
            req.message = msg;
            // scene 1 posts to the timeline; any other value, including a missing one read as 0,
            // sends to a chat.
            req.scene = jo.optInt("scene") == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            return api.sendReq(req) ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    // 打开杉德订单指定的微信小程序
    public boolean a(OrderInfo orderInfo, String flag) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = orderInfo.getGhOriId();
        req.path = orderInfo.getPathUrl();
        req.transaction = flag;
        return api.sendReq(req);
    }

    // 请求微信授权登录
    public boolean d() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The fixed state value comes back on the auth response that WXEntryActivity receives.
        req.state = "ld_login";
        return api.sendReq(req);
    }
}
