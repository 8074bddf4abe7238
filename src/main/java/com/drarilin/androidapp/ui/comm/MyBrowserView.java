/*
 * Browser screen on BaseWebViewActivity. When the intent's isShare extra is true, a share action
 * is added to the title bar, and it sends the title and url extras as plain text through the
 * system chooser.
 */
package com.drarilin.androidapp.ui.comm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarilin.androidapp.ui.base.BaseWebViewActivity;

/**
 * 浏览器页面：打开intent的"url"，标题为"title"；"isShare"为true时标题栏右边有"分享"，把标题和网址发给其他应用
 */
public class MyBrowserView extends BaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without isShare the extra defaults to false and no share action is added.
        if (getIntent().getBooleanExtra("isShare", false)) {
            getTitleBar().addRightText("分享").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share();
                }
            });
        }
    }

    private void share() {
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Text is the title, a space, then the url: title "T" and url "U" give "T U". With no
        // title only the url is sent.
        intent.putExtra(Intent.EXTRA_TEXT, (title != null ? title + " " : "") + url);
        startActivity(Intent.createChooser(intent, "分享到"));
    }
}
