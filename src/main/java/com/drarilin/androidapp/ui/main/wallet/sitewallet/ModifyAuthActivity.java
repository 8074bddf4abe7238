/*
 * Reuses AddAuthActivity's screen to edit an existing grant passed in the intent. The overridden
 * checkExtra stores that SiteAccountGrantInfo before the overridden initView runs, hides the user
 * picker and preloads the quota choice. confirm then updates that same object and sends it with
 * updateSiteAccountGrant.
 */
package com.drarilin.androidapp.ui.main.wallet.sitewallet;

import android.os.Bundle;
import android.view.View;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.app.ZxrApp;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.GrantModuleType;
import com.branedor.xline.model.siteaccount.SiteAccountGrantInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改已授权人
 */
public class ModifyAuthActivity extends AddAuthActivity {

    public static final String EXTRA_SITE_ACCOUNT_GRANT_INFO = "siteAccountGrantInfo";
    /**
     * 一条授权人记录信息
     */
    SiteAccountGrantInfo info = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent onCreate calls checkExtra and then initView, so both overrides run in that
        // order.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void checkExtra() {
        info = (SiteAccountGrantInfo) getIntent().getSerializableExtra(EXTRA_SITE_ACCOUNT_GRANT_INFO);
        if (info == null) {
            ZxrApp.showToast("参数错误");
            finish();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The grantee is fixed by the record, so the picker row is hidden.
        rl_select_man.setVisibility(View.GONE);
        // 参数错误时页面已关闭
        if (info == null) {
            return;
        }
        if (info.getIsQuota()){
            // check() can fire the parent's change listener, which sets the same visibility; the
            // explicit call below covers the case where it does not fire.
            rg_amount.check(R.id.rb_1);
            // Shown through cent2unit, and confirm converts the edited text back with unit2cent.
            et_amount.setText(UnitTransformUtil.cent2unit(info.getAmount()));
            ll_auth_amount.setVisibility(View.VISIBLE);
        }else{
            rg_amount.check(R.id.rb_0);
            ll_auth_amount.setVisibility(View.GONE);
        }
    }

    @Override
    protected void confirm() {
        List<GrantModuleType> moduleList = new ArrayList<GrantModuleType>();
        moduleList.add(GrantModuleType.CarGo);
        // Replaces the record's modules with CarGo alone, as AddAuthActivity does for a new grant.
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
        ZxrApiUtil.updateSiteAccountGrant(getRpcTaskManager(), info, new UICallBack<Void>() {
            @Override
            public void onTaskSucceed(Void aVoid) {
                App.showToast("修改成功");
                // RESULT_OK makes AuthedListActivity reload under REQ_MODIFY_ITEM.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

}
