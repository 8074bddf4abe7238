/*
 * Builds the about screen: the installed version with its patch suffix, plus rows for upgrade
 * checks, terms, hotline, technical support, QQ group, website and version history. On start it
 * asks the upgrade manager whether a newer version exists. It also queries the technical-support
 * contact in the background, and each answer is written into its row when it arrives. Row clicks
 * dispatch on view id to an upgrade dialog, another screen, a phone call or a browser.
 */
package com.drarilin.androidapp.ui.main.menu;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.Upgrade.OnUpgradeListener;
import com.drarilin.androidapp.Upgrade.UpgradeManager;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.login.RegistProtocolActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.ViewGroupProxy;
import com.branedor.lib.util.SpannableUtil;
import com.branedor.xline.model.AppVersion;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.about_us_activity)
public class AboutActivity extends BaseActivity {
    @ViewById
    TextView tvVersionName;
    private Option option1, option2, option3, option4, option5, option6, optionVersionHistory;
    private String hotCall = "400-0000-000";
    private String qq = "100000000";
    private String website = "www.logistics-app.example";
    /**
     * Filled only when the technical-support query returns. Until then, or if the result is empty,
     * tapping that row does nothing.
     */
    private String technicalSupports;

    @AfterViews
    public void initView() {
        String versionName;
        PackageManager pm = getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
            versionName = versionName + "." + App.getInstance().getPatchVersion();
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the label shows a failure message instead of a version.
            versionName = "获取当前版本失败";
        }
        tvVersionName.setText(versionName);
        {
            option1 = new Option(findViewById(R.id.layOption1)).setLeftText("检查版本");
            option2 = new Option(findViewById(R.id.layOption2)).setLeftText("服务条款与协议");
            option3 = new Option(findViewById(R.id.layOption3)).setLeftText("客服热线").setRightText(hotCall);
            option4 = new Option(findViewById(R.id.layOption4)).setLeftText("技术支持");
            option5 = new Option(findViewById(R.id.layOption5)).setLeftText("交流QQ群").setRightText(qq);
            option6 = new Option(findViewById(R.id.layOption6)).setLeftText("官方网址").setRightText(website);
            optionVersionHistory = new Option(findViewById(R.id.layOptionVersionHistory)).setLeftText("版本历史");
            // Runs after every row exists, because its callbacks write into option1 and option4.
            checkVersion();
        }
    }

    private void checkVersion() {
        UpgradeManager.getInstance().checkUpgrade(this, new OnUpgradeListener() {
            @Override
            public void onUpgrade(AppVersion appVersion, boolean needForceUpgrade) {
                // A non-null version means an upgrade is available, shown in red with its version.
                // Null means the installed version is current.
                if (appVersion != null)
                    option1.setRightText(SpannableUtil.getForeColorSpan("发现新版本" + appVersion.getVersion(), Color.RED));
                else
                    option1.setRightText("当前为最新版本");
            }
        });
        // Queried without a progress indicator, so the screen stays usable while the contact
        // loads.
        ZxrApiUtil.queryByTypeAndKey(getRpcTaskManager().enableProgress(false), "TechnicalSupport",
                "TechnicalSupport", new UICallBack<String>() {
                    @Override
                    public void onTaskSucceed(String result) {
                        technicalSupports = result;
                        // An empty result leaves the row's right text unset.
                        if (!TextUtils.isEmpty(result))
                            option4.setRightText(result);
                    }
                });
    }

    @Click({ R.id.layOption1, R.id.layOption2, R.id.layOption3, R.id.layOption4, R.id.layOption5, R.id.layOption6,
            R.id.layOptionVersionHistory })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layOption1:
                UpgradeManager.getInstance().checkUpgradeDialog(this);
                break;
            case R.id.layOptionVersionHistory:
                startActivity(new Intent(this, VersionHistoryAct.class));
                break;
            case R.id.layOption2:
                startActivity(new Intent(this, RegistProtocolActivity.class));
                break;
            case R.id.layOption3:
                // Dashes are stripped before dialling, so "400-0000-000" is dialled as
                // "4000000000".
                UIUtil.callPhone(this, hotCall.replaceAll("-", ""));
                break;
            case R.id.layOption4:
                if (!TextUtils.isEmpty(technicalSupports))
                    UIUtil.callPhone(this, technicalSupports);
                break;
            case R.id.layOption6:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + website)));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class Option extends ViewGroupProxy {
        /**
         * Field initializers run after super(view) returns, so these lookups happen once for each
         * Option as it is constructed.
         */
        TextView tvLeft = (TextView) findViewById(R.id.tvLeft);
        TextView tvRight = (TextView) findViewById(R.id.tvRight);

        public Option(View view) {
            super(view);
        }

        /**
         * Both setters return this, so a row can be labelled in one chained expression.
         */
        public Option setLeftText(CharSequence text) {
            tvLeft.setText(text);
            return this;
        }

        public Option setRightText(CharSequence text) {
            tvRight.setText(text);
            return this;
        }
    }
}
