/*
 * Reuses DepositFragment's flow for a site account named by two ids taken from the arguments. The
 * withdrawal goes to applySiteWithDraw, and the account is loaded by the site account's user id.
 * The ids are checked before super.onViewCreated runs, and if either is missing the screen closes
 * instead.
 */
package com.branedor.app.wallet;

import android.os.Bundle;
import android.view.View;

import com.branedor.app.ZxrApp;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.ZxrLibApiUtil;
import com.branedor.xline.model.Account;
import com.branedor.xline.model.pay.BindcardInfo;

public class SiteDepositFragment extends DepositFragment {
    private static final String TAG = "SiteDepositFragment";
    public static final String EXTRA_SITE_ACCOUNT_ID = "siteAccountId";
    public static final String EXTRA_SITE_ACCOUNT_USER_ID = "siteAccountUserId";
    private Long siteAccountId;
    private Long siteAccountUserId;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            siteAccountId = bundle.getLong(EXTRA_SITE_ACCOUNT_ID, -1);
            siteAccountUserId = bundle.getLong(EXTRA_SITE_ACCOUNT_USER_ID, -1);
        }
        // The fields stay null when there are no arguments, and getLong returns -1 for an absent
        // key. Both cases close the screen with a toast.
        if (siteAccountId == null || siteAccountUserId == null
                || siteAccountId== -1||siteAccountUserId==-1){
            ZxrApp.showToast("未知的网点账户");
            finish();
        }else{
            super.onViewCreated(view, savedInstanceState);          
        }
    }

    @Override
    protected void executeWithdraw(Long amount, BindcardInfo bankCount, String md5Pwd) {
        ZxrLibApiUtil.applySiteWithDraw(getRpcTaskManager(), siteAccountId, amount, bankCount, md5Pwd,
                new UICallBack<Void>() {
                    @Override
                    public void onTaskSucceed(Void result) {
                        ZxrApp.showToast("操作成功");
                        finish();
                    }
                });
    }

    @Override
    protected void queryAccount() {
        ZxrLibApiUtil.queryAccountByUserId(getRpcTaskManager(), siteAccountUserId, new UICallBack<Account>() {
            @Override
            public void onTaskSucceed(Account account) {
                // Calls DepositFragment's queryAccountCallback explicitly through the outer
                // class's super, so the loaded account goes through the parent's handling.
                SiteDepositFragment.super.queryAccountCallback(account);
            }

            @Override
            public void onTaskFailure(String failReason) {
                // Lets the base callback handle the failure reason first, then calls
                // loadDataError.
                super.onTaskFailure(failReason);
                loadDataError();
            }
        });
    }
}
