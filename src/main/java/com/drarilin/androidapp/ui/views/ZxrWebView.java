/*
 * A WebView that every constructor configures the same way: JavaScript on, DOM storage on, UTF-8
 * as the default text encoding, the default cache mode, and zoom controls hidden. It also exposes
 * a JSAppObj to page scripts under the name jsAppObj.
 */
package com.drarilin.androidapp.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.drarilin.androidapp.html5.js.JSAppObj;

public class ZxrWebView extends WebView{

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

        WebSettings webSettings = this.getSettings();
        //设置WebView属性,运行执行js脚本
        webSettings.setJavaScriptEnabled(true);
        //使能适应缩放, 必须和下面的函数共同使用。如果不设置则不能缩放
        webSettings.setBuiltInZoomControls(true);
        // Sets the default zoom density to FAR.
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        //LOAD_CAHCE_ELSE_CACHE——不考虑有效期（cookie不参考），一律以cache内容为先，不管有效与否，只有没有cache的时候才存在
        //LOAD_NO_CACHE——完全不读取cache内容，只装载网络上面的新数据，并且该数据也会覆盖cache中的相同项，所有cache相关的内容不影响装入行为，也不改变cache内容
        //LOAD_CACHE_ONLY——只装载cache里面的内容，忽略cookie中的有效期，完全不以网络为参照，这一点和LOAD_NO_CACHE不同。LOAD_NO_CACHE在cache没有的情况下依然从网络获取，而LOAD_CACHE_ONLY在没有cache时自然装载失败
        //LOAD_DEFAULT——装载时比较有效期以决定是使用cache还是下载新数据
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Used only for pages that do not declare their own encoding.
        webSettings.setDefaultTextEncodingName("utf-8");
        //使能DOM的缓存
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false);
        // Runs after setBuiltInZoomControls(true); this false is the zoom-support value the view
        // keeps.
        webSettings.setSupportZoom(false);
        // Page scripts reach this object as window.jsAppObj; on API 17 and above, only its methods
        // annotated with @JavascriptInterface can be called.
        this.addJavascriptInterface(new JSAppObj(getContext()), "jsAppObj");
    }
}
