/*
 * Wraps each screen in a title bar. onCreate inflates a frame layout, builds the TitleBar of the
 * type titleBarType returns, colors it, and reroutes every setContentView and addContentView into
 * the container below the bar. Subclasses change the bar by overriding titleBarType,
 * getMyTitleColor and isSystemBarColor, and get back and action clicks through the
 * TitleBarOnClickListener methods. setTitle writes to the bar, not to the window title.
 */
package com.drarilin.androidapp.ui.framwork.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.framwork.titlebar.TitleBar;
import com.drarilin.androidapp.ui.framwork.titlebar.TitleBarFactory;
import com.branedor.lib.rpc.RpcActivity;

/**
 * 带标题栏的Activity：标题栏由titleBarType()选定的TitleBar生成，页面内容加在标题栏下方
 */
public class TitleBarActivity extends RpcActivity implements TitleBar.TitleBarOnClickListener {

    /**
     * Set in onCreate; the setContentView overloads add into it, so subclasses call them only
     * after super.onCreate.
     */
    private LinearLayout layContainer;

    protected TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through super, because this class's own setContentView adds into layContainer.
        super.setContentView(R.layout.framwork_titlebar_activity);
        FrameLayout layTitleBar = (FrameLayout) findViewById(R.id.layTitleBar);
        titleBar = TitleBarFactory.creatTitleBar(layTitleBar, titleBarType());
        layTitleBar.addView(titleBar.getView());
        // The same color resource tints the status bar below when isSystemBarColor returns true.
        titleBar.getView().setBackgroundResource(getMyTitleColor());
        titleBar.setOnClickLisener(this);
        // The activity label is the back text, as long as the screen sets no title of its own.
        titleBar.setTitle(getTitle());
        layContainer = (LinearLayout) findViewById(R.id.layContainer);
        if (isSystemBarColor()) {
            setSystemBarTint(getMyTitleColor());
        }
    }

    /**
     * 标题栏类型，TitleBar.TYPE_TITLEBAR_COMMOM 或 TitleBar.TYPE_TITLEBAR_SENDER
     */
    protected int titleBarType() {
        return TitleBar.TYPE_TITLEBAR_COMMOM;
    }

    /**
     * 标题栏（及系统状态栏）的颜色资源
     */
    protected int getMyTitleColor() {
        return R.color.zxr_orange;
    }

    /**
     * 是否把系统状态栏设成标题栏的颜色
     */
    public boolean isSystemBarColor() {
        return true;
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    public void setTitle(CharSequence title) {
        // setTitle can run during super.onCreate, before the bar exists.
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (titleBar != null) {
            titleBar.setTitle(titleId);
        }
    }

    /**
     * Back on the bar closes the screen; subclasses override to intercept it.
     */
    @Override
    public void onTitleBackClick(View v) {
        finish();
    }

    /**
     * Empty by default; subclasses handle the bar's action buttons here by their action code.
     */
    @Override
    public void onTitleBarClick(View v, int action) {
    }

    @Override
    public void setContentView(int layoutResID) {
        // layContainer is passed only to resolve the layout's root attributes; the view is not
        // attached here but by the overloads below, which give it MATCH_PARENT both ways.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, layContainer, false));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Adds rather than replaces, so a second setContentView stacks another view under the
        // first inside the container.
        layContainer.addView(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        // Like setContentView, the view joins the container below the bar instead of overlaying
        // the whole window.
        layContainer.addView(view, params);
    }
}
