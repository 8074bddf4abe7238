/*
 * Reuses the new-account-book screen to edit an existing account. fillUserData fills name and
 * balance from companyAccount and preselects its duty user in the spinner, and operateSucceed can
 * open the finance screen instead of the parent's handling.
 */
package com.drarilin.androidapp.ui.main.bill;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.ChildUser;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.new_account_book)
public class ModifyAccountActivity extends NewAccountBookActivity {

    @Extra
    public boolean isGoToFinanceActivity = false;

    @Override
    protected void fillUserData(List<ChildUser> result) {
        // With no account to edit, a toast is shown and the screen closes without filling
        // anything.
        if (companyAccount == null) {
            App.showToast("参数错误");
            finish();
        } else {
            ed_account_name.setText(companyAccount.getName());
            ed_account_balance.setText(UnitTransformUtil.cent2unit(companyAccount.getBalance()));
            Long userId = companyAccount.getDutyUserId();
            int selectItem = -1;
            if (userId != null) {
                try {
                    // Every user is checked, so the last one whose id matches wins; an exception
                    // while reading ids is printed and keeps whatever index was found so far.
                    for (int i = 0; i < result.size(); i++) {
                        if (result.get(i).getUser().getId().equals(userId)) {
                            selectItem = i;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (selectItem != -1) {
                sp_account_manage.setSelection(selectItem, false);
            } else {
                // With no match, or no duty user, the parent's default filling is used.
                super.fillUserData(result);
            }
        }
    }

    @Override
    protected void operateSucceed() {
        // Only when the caller sets this extra does success show a toast and open
        // FinanceManageActivity before closing.
        if (isGoToFinanceActivity) {
            App.showToast(getString(R.string.update_account_succeed));
            FinanceManageActivity_.intent(this).start();
            finish();
        } else {
            super.operateSucceed();
        }
    }
}
