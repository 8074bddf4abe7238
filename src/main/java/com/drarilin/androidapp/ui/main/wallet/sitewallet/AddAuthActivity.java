/*
 * Lets the user grant another user access to a site account, either unlimited or capped at an
 * entered amount. onCreate reads the account id from the intent, then wires the views. Tapping the
 * selection row opens SelectAuthManActivity for a result, and the chosen User comes back through
 * onActivityResult into selectUser. confirm builds a SiteAccountGrantInfo from selectUser, the
 * radio choice and the amount, sends it with ZxrApiUtil.siteAccountGrant, and on success finishes
 * with RESULT_OK. checkExtra, initView and confirm are protected hooks that ModifyAuthActivity
 * overrides, and onCreate calls checkExtra before initView.
 */
package com.drarilin.androidapp.ui.main.wallet.sitewallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.GrantModuleType;
import com.branedor.xline.model.User;
import com.branedor.xline.model.siteaccount.SiteAccountGrantInfo;

import java.util.ArrayList;
import java.util.List;

public class AddAuthActivity extends BaseActivity {

    public static final String EXTRA_SITEACCOUNTID = "siteAccountId";

    protected TextView tv_authed_man;
    //添加授权人
    protected RelativeLayout rl_select_man;
    //选择授权金额
    protected RadioGroup rg_amount;
    //授权金额
    protected LinearLayout ll_auth_amount;
    //授权金额输入框
    protected EditText et_amount;
    //确定按钮
    protected Button bt_confirm;

    /**
     * Request code for the selection screen; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    public static final int REQ_SELECT_MAN = 100;

    /**
     * -1 means no id was passed; it is also the default given to getLongExtra, so checkExtra can
     * detect a missing extra.
     */
    private Long siteAccountId = -1L;
    /**
     * Stays null until a user is picked; confirm sends nothing while it is null.
     */
    private User selectUser = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScaleContentView(R.layout.activity_add_auth);
        checkExtra();
        initView();
    }

    protected void checkExtra() {
        siteAccountId = getIntent().getLongExtra(EXTRA_SITEACCOUNTID, -1L);
        // The boxed Long unboxes for this comparison, so an absent extra (read back as -1) closes
        // the screen with an error toast.
        if (siteAccountId == -1L) {
            App.showToast("数据出错");
            finish();
        }
    }

    protected void initView() {
        tv_authed_man = (TextView) findViewById(R.id.tv_authed_man);
        rl_select_man = (RelativeLayout) findViewById(R.id.rl_select_man);
        rl_select_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddAuthActivity.this, SelectAuthManActivity.class);
                // The same account id is forwarded so the selection screen works on this site
                // account.
                intent.putExtra(EXTRA_SITEACCOUNTID, siteAccountId);
                startActivityForResult(intent, REQ_SELECT_MAN);
            }
        });

        rg_amount = (RadioGroup) findViewById(R.id.rg_amount);
        ll_auth_amount = (LinearLayout) findViewById(R.id.ll_auth_amount);
        rg_amount.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb_0 hides the amount input (no cap) and rb_1 shows it; any other id leaves the
                // visibility unchanged.
                switch (checkedId) {
                    case R.id.rb_0:
                        ll_auth_amount.setVisibility(View.GONE);
                        break;
                    case R.id.rb_1:
                        ll_auth_amount.setVisibility(View.VISIBLE);
                        break;
                }

            }
        });
        et_amount = (EditText) findViewById(R.id.et_amount);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm();
            }
        });
    }

    //授权
    protected void confirm() {
        SiteAccountGrantInfo info = new SiteAccountGrantInfo();
        if (selectUser == null) {
            App.showToast("请选择被授权人");
        } else {
            info.setGrantUserId(selectUser.getId());
            info.setGrantUserName(selectUser.getName());
            List<GrantModuleType> moduleList = new ArrayList<GrantModuleType>();
            // Every grant sent from here covers only the CarGo module.
            moduleList.add(GrantModuleType.CarGo);
            info.setGrantModuleType(moduleList);
            if (rg_amount.getCheckedRadioButtonId()==R.id.rb_0){
                //无限制
                info.setIsQuota(false);
            }else {
                //有限制
                Long amount = UnitTransformUtil.unit2cent(et_amount.getText().toString().trim());
                info.setAmount(amount);
                info.setIsQuota(true);
            }
            info.setSiteAccountId(siteAccountId);

            ZxrApiUtil.siteAccountGrant(getRpcTaskManager(), info, new UICallBack<Void>() {
                @Override
                public void onTaskSucceed(Void aVoid) {
                    App.showToast("添加成功");
                    // RESULT_OK lets the caller, AuthedListActivity, reload its list.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    @Override
    /**
     * 接收activity返回数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            //选择被授权人
            case REQ_SELECT_MAN:
                if (RESULT_OK==resultCode){
                    // Reads the User that the selection screen put under the "selectUser" key and
                    // shows its name in the header row.
                    selectUser = (User) data.getSerializableExtra("selectUser");
                    tv_authed_man.setText(selectUser.getName());
                }
                break;
        }
    }
}
