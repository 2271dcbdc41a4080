/*
 * Launch page that reuses the H5 host, records the launch state in TycApplication and shows the
 * home page; goToFarmPage switches the same WebView to the farm page.
 */
package ald.skb.ui;

import android.os.Bundle;

import com.sokuba.muxinbox.TycApplication;

import n.d0.p;

// 启动页：首页H5
public class MainActivity extends LdH5Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 记录启动意图，推送页面在onResume中打开
        TycApplication.J = getIntent();
        TycApplication.I = true;
        TycApplication.z = true;
        // This load runs after super.onCreate, so it replaces any page loaded from a url extra.
        mWebView.loadUrl(p.a("home/index.htm"));
    }

    public void goToFarmPage(boolean loggedIn) {
        mWebView.loadUrl(p.a("home/farm.htm"));
    }
}
