/*
 * RelativeLayout that places an inflated title bar at the top and the given content layout below
 * it. It then looks up the bar's left button, right button and title text by resource name for
 * callers to use.
 */
package com.bradeno.mfsp.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏类布局
 *
 */
public class BaseLayout extends RelativeLayout {
    public Button leftButton;
    public Button rightButton;
    public TextView TitleText;

    public BaseLayout(Context context, int layoutId) {
        super(context);

        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        View titleView = LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "layout", "gripay_titlebar"), null);

        this.addView(titleView, p);

        // Content fills the remaining space and is anchored below the title bar's root view by
        // that view's id.
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentParams.addRule(RelativeLayout.BELOW, titleView.getId());

        View contView = LayoutInflater.from(context).inflate(layoutId, null);

        this.addView(contView, contentParams);

        leftButton = (Button) findViewById(MResource
                .getIdByName(context, "id", "gripay_leftButton"));
        rightButton = (Button) findViewById(MResource.getIdByName(context, "id",
                "gripay_rightButton"));
        TitleText = (TextView) findViewById(MResource
                .getIdByName(context, "id", "gripay_titleText"));

    }

    public void setTitle(String title) {
        // SPANNABLE keeps the title text stylable in parts after it is set.
        TextView.BufferType bt = TextView.BufferType.SPANNABLE;
        TitleText.setText(title, bt);
    }

    /**
     * 设置标题栏背景
     *
     * @param drwableId
     */
    public void setTitleBarBackGround(int drwableId, Context context) {
        // The id "lyTitleBar" is resolved with the passed context, which may differ from the one
        // that built this layout.
        findViewById(MResource.getIdByName(context, "id", "lyTitleBar")).setBackgroundResource(drwableId);
    }

}
