/*
 * Opens an in-app web tutorial page. Each method records a statistics event, then builds a URL
 * from the current environment's HTML domain plus a fixed path whose type query picks the topic.
 * It starts TeachWebActivity with the URL and a title as extras.
 */
package com.drarilin.androidapp.utils;

import android.content.Context;
import android.content.Intent;

import com.drarilin.androidapp.app.UrlManager;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.guide.TeachWebActivity;

public class HelpUtil {

    public static void intentBusiness(Context context){
        // The event is recorded before the page is opened.
        ZxrUmengEventManager.getInstance().onEvent("zxr_Resource_onlineHelp_entry");
        String url = UrlManager.getEnvironment().getHtmlDomain()
                + "/statics/mobile/build/Home/View/guide/study/index.html?type=transit";
        Intent intent=new Intent(context, TeachWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "中转交易教学");
        context.startActivity(intent);
    }

    public static void intentFinance(Context context){
        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_onlineHelp_entry");
        String url = UrlManager.getEnvironment().getHtmlDomain()
                + "/statics/mobile/build/Home/View/guide/study/index.html?type=financial";
        Intent intent=new Intent(context, TeachWebActivity.class);
        intent.putExtra("url", url);
        // The same title string as intentBusiness is passed here; only the type query in the URL
        // differs.
        intent.putExtra("title", "中转交易教学");
        context.startActivity(intent);

    }
}
