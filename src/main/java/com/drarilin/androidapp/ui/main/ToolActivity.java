/*
 * Offers tool entries that each open an external web page through an ACTION_VIEW intent, which
 * whatever app can view the address then handles. The click handler is bound by a numeric id and
 * branches on the clicked view's id.
 */
package com.drarilin.androidapp.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.tool_activity)
public class ToolActivity extends BaseActivity {

    @Click(2131626209)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layCheckIllegal:
                // Only this entry records an analytics event before the page opens, and it uses
                // the title bar's context to do so.
                MobclickAgent.onEvent(titleBar.getContext(), "chaweizhang");
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://search.pazx888.com/")));

                break;
            case R.id.layInsurance:
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.xyz.cn/mall/cargo-2-601001.html")));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Calls UIUtil.closeProgressDlg before the base class teardown runs.
        UIUtil.closeProgressDlg();
        super.onDestroy();
    }
}
