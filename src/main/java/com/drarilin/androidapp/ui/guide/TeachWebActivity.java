/*
 * Web-view screen for the teaching pages: it hides the inherited title bar and sets a flag when
 * the base class reports a load error.
 */
package com.drarilin.androidapp.ui.guide;

import android.os.Bundle;
import android.view.View;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseWebViewActivity;

public class TeachWebActivity  extends BaseWebViewActivity{

    private boolean isLoadError = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.titleBar).setVisibility(View.GONE);
    }

    @Override
    public void webViewReceivedError() {
        isLoadError = true;
    }

}
