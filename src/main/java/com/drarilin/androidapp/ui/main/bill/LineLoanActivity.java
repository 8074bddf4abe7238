/*
 * Loan web page screen that exposes a DaKaJsObj to page script under the name zxrHtml and always
 * leaves through exits with RESULT_OK. DaKaJsObj receives this activity as an IWebViewAct, and
 * getWebView and getActivity hand it the base class's webView and the activity itself.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.drarilin.androidapp.html5.js.DaKaJsObj;
import com.drarilin.androidapp.html5.js.IWebViewAct;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseWebViewActivity;

public class LineLoanActivity extends BaseWebViewActivity implements IWebViewAct {

    public static final int REQUEST_CODE = 100;
    private static final String TAG = "LineLoanActivity";

    @Override
    protected void onResume() {
        ZxrUmengEventManager.getInstance().onEvent("zxr_loan_entry");
        super.onResume();
    }

    @Override
    protected Object getJsInterface() {
        return new DaKaJsObj(this);
    }

    @Override
    protected String getJsInterfaceDescribe() {
        return "zxrHtml";
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Back is consumed and closes the screen through exits; other keys return false without
     * calling super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isOver = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exits();
            isOver = true;
        }
        return isOver;
    }

    /**
     * 重写顶部箭头响应事件
     *
     * @param v
     */
    @Override
    public void onTitleLeftClick(View v) {
        exits();
    }

    /**
     * Both the back key and the title arrow set RESULT_OK, so a caller receives no cancel result
     * from these two exits.
     */
    private void exits() {
        setResult(RESULT_OK);
        finish();
    }
}
