/*
 * Sets up the shared web view, applies the title and an optional JavaScript interface, installs a
 * WebViewClient, and then loads the intent's URL. Subclasses customise it by overriding
 * getJsInterface, getJsInterfaceDescribe and the two page hooks. Links stay inside the web view,
 * and the back key walks its history before leaving the screen.
 */
package com.drarilin.androidapp.ui.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.views.ZxrWebView;

/**
 * 网页页面：打开intent的"url"，标题取intent的"title"（没有时保留页面原标题）。
 * 子类可给出页面调用的js接口（getJsInterface，名为getJsInterfaceDescribe），并在页面加载完或出错时得到回调。
 */
public class BaseWebViewActivity extends BaseActivity {

    protected ZxrWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_webview_activity);
        webView = (ZxrWebView) findViewById(R.id.webView);
        // initUI runs before the URL loads so the client and any interface are in place for the
        // first page.
        initUI();
        openBrowser(getIntent().getStringExtra("url"));
    }

    public void initUI() {
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        Object jsInterface = getJsInterface();
        if (jsInterface != null) {
            // The interface is added under the name from getJsInterfaceDescribe. Overriding only
            // that name has no effect while getJsInterface returns null.
            webView.addJavascriptInterface(jsInterface, getJsInterfaceDescribe());
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this view and returning true keeps navigation out of any
                // external browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The hook runs for each finished load, including pages reached by following
                // links, not only the first URL.
                webViewPageFinish();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The hook is called without the error code or failing URL, so subclasses cannot
                // tell which load failed.
                webViewReceivedError();
            }
        });
    }

    /**
     * 打开网页；空地址不加载
     */
    public void openBrowser(String url) {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * 页面调用的js对象，null表示不另加（ZxrWebView已带jsAppObj）
     */
    protected Object getJsInterface() {
        return null;
    }

    /**
     * 页面中js对象的名字
     */
    protected String getJsInterfaceDescribe() {
        return "jsAppObj";
    }

    /**
     * 页面加载完成
     */
    public void webViewPageFinish() {
    }

    /**
     * 页面加载出错
     */
    public void webViewReceivedError() {
    }

    /**
     * 返回键先在网页里后退，没有可后退的页面时关闭
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After following two links, back steps twice within the page history, and the third press
        // is passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
