/*
 * Hosts a single WebView page. onCreate builds and configures the WebView, sets the title and
 * loads the url extra, callPageFunc runs JavaScript in the loaded page, and onDestroy releases the
 * WebView. Subclasses rely on mWebView being assigned during super.onCreate.
 */
package ald.skb.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import n.d0.p;

// H5页面
public class LdH5Activity extends BaseActivity {
    protected WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                onShowFileChooserFunc(webView, filePathCallback, fileChooserParams);
                // Returning true tells the WebView that the chooser is handled, so
                // filePathCallback must later be answered from onShowFileChooserFunc.
                return true;
            }
        });
        setContentView(mWebView);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            // p.a prefixes a relative url with the server address; an absolute url loads as given.
            mWebView.loadUrl(p.a(url));
        }
    }

    // 调用页面中的js方法：funcName(params)
    @Override
    public void callPageFunc(String funcName, String params, boolean fromH5) {
        if (mWebView != null) {
            // params is inserted verbatim and must already be a valid JavaScript expression. For
            // example, funcName loginSuccessed with params {"prv_sign":...} runs
            // loginSuccessed({"prv_sign":...}).
            mWebView.evaluateJavascript(funcName + "(" + params + ")", null);
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
