/*
 * Base for the sender screens: it fixes the title bar type and the title color, and it reports
 * false for system bar coloring; onCreate only delegates to the parent.
 */
package com.drarilin.androidapp.ui.main.sender.base;

import android.os.Bundle;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.framwork.activity.TitleBarActivity;

public class SenderTitleBarActivity extends TitleBarActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int titleBarType() {
        return 101;
    }

    @Override
    protected int getMyTitleColor() {
        return R.color.sender_title;
    }

    @Override
    public boolean isSystemBarColor() {
        return false;
    }
}
