/*
 * Edits one site account passed under SITE_ACCOUNT: it shows the site name and leader, lets the
 * user toggle whether the site is enabled, and lets them pick a new leader through
 * SelectLeaderActivity. The switch and the leader result both write directly into the held account
 * object. Save uploads that whole object, so it sends every change made so far. On success it
 * shows a toast, sets RESULT_OK so the calling list reloads, and finishes.
 */
package com.drarilin.androidapp.ui.main.wallet.sitewallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.IOSSwitch;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.siteaccount.SiteAccountForBoss;

/**
 * @Description 网点设置界面
 */
public class SiteSettingActivity extends BaseActivity {
    private static final String TAG = "SiteSettingActivity";
    public static final String SITE_ACCOUNT = "siteAccount";

    /**
     * Key under which SelectLeaderActivity returns the chosen ChildUser.
     */
    public static final String SELECT_USER = "selectUser";

    /**
     * Request code for the leader picker, checked in onActivityResult.
     */
    public static final int REQ_DEFAULT = 100;

    private TextView tv_site_name, tv_site_leader;
    private RelativeLayout rl_select_leader;
    private Button btn_save;


    /**
     * Working copy of the account; the switch and the leader picker change it, and saveSiteAccount
     * sends it.
     */
    private SiteAccountForBoss item = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_setting);

        initView();
    }

    private void initView() {
        // The caller must pass the account, because the reads below dereference item without a
        // null check.
        item = (SiteAccountForBoss) getIntent().getSerializableExtra(SITE_ACCOUNT);

        tv_site_name = (TextView) findViewById(R.id.tv_site_name);
        // An empty name or leader leaves the layout's default text in place.
        if (!TextUtils.isEmpty(item.getSiteName())) {
            tv_site_name.setText(item.getSiteName());
        }

        tv_site_leader = (TextView) findViewById(R.id.tv_site_leader);
        if (!TextUtils.isEmpty(item.getPresideUserName())) {
            tv_site_leader.setText(item.getPresideUserName());
        }

        IOSSwitch switch_isOpen = (IOSSwitch) findViewById(R.id.switch_isOpen);
        // A null isEnable shows the switch off, as the site list shows such a site.
        if (item.getIsEnable() != null && item.getIsEnable()) {
            switch_isOpen.setChecked(true);
        } else
            switch_isOpen.setChecked(false);
        switch_isOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the local object changes here; nothing reaches the server until save is
                // pressed.
                if (isChecked) {
                    item.setIsEnable(true);
                } else
                    item.setIsEnable(false);
            }
        });

        rl_select_leader = (RelativeLayout) findViewById(R.id.rl_select_leader);
        rl_select_leader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    Intent intent = new Intent(SiteSettingActivity.this, SelectLeaderActivity.class);
                    // The picker receives the site id under the literal key "siteId", so it can
                    // list that site's users.
                    intent.putExtra("siteId", item.getSiteId());
                    startActivityForResult(intent, REQ_DEFAULT);
                }
            }
        });

        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSiteAccount();
            }
        });
    }


    private void saveSiteAccount() {
        // Only success is handled; if the call fails, the screen stays open with its edits still
        // held in item.
        ZxrApiUtil.siteAccountSetUp(getRpcTaskManager().enableProgress(true), item, new UICallBack<Void>() {
            @Override
            public void onTaskSucceed(Void result) {
                App.showToast("保存成功");
                // RESULT_OK tells SiteListActivity to reload its accounts.
                setResult(RESULT_OK);
                finish();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the leader id and the leader name are copied into item: the id is sent on save, and
        // the name matches what the label shows.
        if (resultCode == RESULT_OK && requestCode == REQ_DEFAULT) {
            ChildUser user = (ChildUser) data.getSerializableExtra(SELECT_USER);
            tv_site_leader.setText(user.getUser().getName());
            item.setPresideUserId(user.getUser().getId());
            item.setPresideUserName(user.getUser().getName());
        }
    }
}
