/*
 * Confirmation screen shown after line certification details are submitted; its one button,
 * btnFinish, closes the screen.
 */
package com.drarilin.androidapp.ui.comm;

import android.os.Bundle;
import android.view.View;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseActivity;

/**
 * 专线认证资料提交完成的页面，"完成"关闭页面
 */
public class LineAuthFinishActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before findViewById below, so btnFinish can be found.
        setContentView(R.layout.line_auth_finish_activity);
        setTitle(R.string.line_auth_finish_title_ui);
        findViewById(R.id.btnFinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
