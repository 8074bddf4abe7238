/*
 * Base activity that places a title bar above a content container and a notice area, and sends the
 * content-view methods into that container. onCreate builds the bar with a back action whose label
 * comes from the activity title, and later setTitle calls rewrite that label. A back press closes
 * an open search input first. Otherwise it clicks the back action, which passes through the bar's
 * debounce and reaches onTitleLeftClick, and that finishes the activity unless a subclass
 * overrides it.
 */
package com.branedor.lib.ui.titlebar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.branedor.lib.R;
import com.branedor.lib.rpc.RpcActivity;

public abstract class TitleBarActivity extends RpcActivity implements TitleBar.OnTitleBarClickListener {

    private LinearLayout layContainer;
    private FrameLayout layNotice;

    protected TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent's setContentView is called directly because this class's own overrides add
        // into layContainer, which is only found after this layout is set.
        super.setContentView(R.layout.zxr_activity_titlebar);
        this.titleBar = new TitleBar(findViewById(R.id.titleBar));
        this.titleBar.setOnTitleBarClickListener(this);
        this.titleBar.setLeftAction(TitleBar.ACTION_LEFT_BACK);
        CharSequence leftText = getTitle();
        if (!TextUtils.isEmpty(leftText)) {
            this.titleBar.setLeftText(leftText);
        }
        this.layContainer = (LinearLayout) findViewById(R.id.layContainer);
        layNotice = (FrameLayout) findViewById(R.id.layNotice);
        setSystemBarTint();
    }


    @Override
    public void onBackPressed() {
        ActionSearch actionSearch = titleBar.getSearchBar();
        if (actionSearch != null && actionSearch.isInputVisible()) {
            actionSearch.hideInputArea();
        } else if (titleBar.getLeft().containsAction(TitleBar.ACTION_LEFT_BACK)) {
            // The back press is dropped if it comes within the bar's wait period of an earlier bar
            // tap, because performClick goes through the same debounce.
            titleBar.getLeft().getActionView(TitleBar.ACTION_LEFT_BACK).performClick();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void setTitle(CharSequence title) {
        // titleBar is null until onCreate builds the bar, so earlier calls are ignored;
        // super.setTitle is not called.
        if (titleBar != null) {
            titleBar.setLeftText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (titleBar != null) {
            titleBar.setLeftText(getString(titleId));
        }
    }

    @Override
    public void onTitleLeftClick(View v) {
        finish();
    }

    @Override
    public void onTitleRightClick(View v) {

    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void setContentView(int layoutResID) {
        // layContainer is assigned in onCreate, so subclasses must call these methods after
        // super.onCreate.
        layContainer.addView(LayoutInflater.from(this).inflate(layoutResID,
                layContainer, false));
    }

    @Override
    public View setScaleContentView(int layoutResID) {
        View view = super.setScaleContentView(layoutResID);
        layContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void setContentView(View view) {
        layContainer.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        layContainer.addView(view, params);
    }


    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        layContainer.addView(view, params);
    }

    @Override
    protected ViewGroup getNoticeArea() {
        return layNotice;
    }

    @Override
    public boolean showRpcMsg(String code, String msg) {
        if (!super.showRpcMsg(code, msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
        // Returns true whether or not the parent showed the message, since a toast is shown when
        // it did not.
        return true;
    }
}
