/*
 * Receives WeChat callbacks. onCreate passes its intent to the shared n.e0.a API with itself as
 * handler and then finishes, and onResp forwards a successful login code, together with the
 * registered app id, to the page recorded in n.d0.c.
 */
package com.sokuba.muxinbox.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import ald.skb.ui.BaseActivity;
import n.d0.c;
import n.e0.a;

// 微信回调页：把授权登录的code交给当前页面
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a.b().a(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Activity page = c.a();
        // Only a successful auth response is passed on, and only to a BaseActivity. Pay and share
        // responses and failed codes are dropped here.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK && page instanceof BaseActivity) {
            ((BaseActivity) page).getWxloginResultWithCode(((SendAuth.Resp) resp).code, a.b().a());
        }
    }
}
