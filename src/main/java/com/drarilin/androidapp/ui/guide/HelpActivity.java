/*
 * Lets the user open one of two teaching web pages from the help screen. Each click handler logs a
 * statistics event, builds a URL on the current environment's HTML domain, and starts a web-view
 * activity with that URL under the "url" extra.
 */
package com.drarilin.androidapp.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.UrlManager;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.base.HelpWebViewActivity;

public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScaleContentView(R.layout.activity_help_layout);
    }

    /**
     * The View parameter gives this method the signature that a layout's android:onClick attribute
     * requires.
     */
    public void gifTeach(View v) {
        ZxrUmengEventManager.getInstance().onEvent("zxr_My_Help_dynamicTeaching_entry");//帮助——动态教学入口
        String url = UrlManager.getEnvironment().getHtmlDomain()
                + "/statics/mobile/build/Home/View/guide/study/index.html?type=all";
        // The dynamic teaching page opens in TeachWebActivity, which hides its title bar, while
        // picTeach uses HelpWebViewActivity.
        Intent it = new Intent(this, TeachWebActivity.class);
        it.putExtra("url", url);
        startActivity(it);
    }

    public void picTeach(View v) {
        ZxrUmengEventManager.getInstance().onEvent("zxr_My_Help_staticTeaching_entry");//帮助——静态教学入口

        Intent it = new Intent(this, HelpWebViewActivity.class);
        String url = UrlManager.getEnvironment().getHtmlDomain() + "/statics/introduct/index.html";
        it.putExtra("url", url);
        startActivity(it);
    }
}
