/*
 * Gives access to an Activity together with its WebView and TitleBar through three getters.
 */
package com.drarilin.androidapp.html5.js;

import android.app.Activity;
import android.webkit.WebView;

import com.branedor.lib.ui.titlebar.TitleBar;

public interface IWebViewAct {
    Activity getActivity();
    WebView getWebView();
    TitleBar getTitleBar();
}
