/*
 * Configures an embedded WebView with JavaScript, DOM storage, no caching and hidden zoom
 * controls, and filters every resource request by host. Requests whose URL parses and whose last
 * two host labels match a fixed domain list load normally. Parsable URLs with another host or no
 * host get an empty response, while empty or unparsable URLs load unfiltered. Load errors are
 * logged and passed to an optional IWebView callback, and a JsAppObj is exposed to page scripts
 * under the name jsAppObj, with setIActivity passing the activity callback through to it.
 */
package com.branedor.driver.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branedor.driver.callback.IWebView;
import com.branedor.driver.callback.IWebViewAct;
import com.branedor.driver.javascript.JsAppObj;
import com.branedor.driver.utils.ZxrLog;

import java.net.MalformedURLException;
import java.net.URL;

public class ZxrWebView extends WebView {
    private static final String TAG = "ZxrWebView";
    /**
     * Optional error listener; while it is null, load errors are only logged.
     */
    private IWebView iWebView;
    private JsAppObj jsAppObj = null;

    public ZxrWebView(Context context) {
        super(context);
        init();
    }

    public ZxrWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZxrWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(false);

        setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                // Empty URLs and URLs that fail to parse skip the host check and fall through to
                // the default loading below.
                if (!TextUtils.isEmpty(url)) {
                    URL uri = null;
                    try {
                        uri = new URL(url);
                        String host = uri.getHost();
                        Log.i(TAG, "shouldInterceptRequest: " + host);
                        // Only requests to known hosts are loaded; all others get an empty response
                        if (host == null)
                            return new WebResourceResponse(null, null, null);
                        if (isKnownHost(host, "56zxr.com", "baidu.com", "bdimg.com", "eqxiu.com", "95155.com"))
                            return super.shouldInterceptRequest(view, url);
                        return new WebResourceResponse(null, null, null);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ZxrLog.i(TAG, "错误代码:" + errorCode + ",描述:" + description + ",链接:" + failingUrl);
                // The listener is told before the default error handling runs.
                if (iWebView != null) iWebView.loadError();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        setWebChromeClient(new WebChromeClient());
        // Created here so setIActivity can reach it; this same object is what page scripts call as
        // jsAppObj.
        jsAppObj = new JsAppObj(this);
        addJavascriptInterface(jsAppObj, "jsAppObj");
    }

    private static boolean isKnownHost(String host, String... names) {
        String[] labels = host.toLowerCase(java.util.Locale.US).split("\\.");
        if (labels.length < 2)
            return false;
        String domain = labels[labels.length - 2] + "." + labels[labels.length - 1];
        for (String name : names) {
            if (name.equals(domain))
                return true;
        }
        return false;
    }

    public void setIActivity(IWebViewAct iActivity) {
        jsAppObj.setIActivity(iActivity);
    }


    public void setIWebView(IWebView iWebView) {
        this.iWebView = iWebView;
    }
}
