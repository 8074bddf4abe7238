/*
 * Opens the finance screen only from an RpcActivity, and only when UserRuleManager allows both
 * FinanceManageActivity and FlowFinanceManageActivity; if either is refused, nothing opens. The
 * stored "isFinanceFlow" preference then picks FlowFinanceManageActivity, or otherwise
 * FinanceManageActivity through FinanceManageActivity_.intent.
 */
package com.drarilin.androidapp.utils;

import android.app.Activity;
import android.content.Intent;

import com.drarilin.androidapp.app.SharedPreManage;
import com.drarilin.androidapp.app.chat.utils.UserRuleManager;
import com.drarilin.androidapp.ui.main.bill.FinanceManageActivity;
import com.drarilin.androidapp.ui.main.bill.FinanceManageActivity_;
import com.drarilin.androidapp.ui.main.bill.FlowFinanceManageActivity;
import com.branedor.lib.rpc.RpcActivity;

public class IntentUtil {

    /**
     * 跳转到资金流界面
     */
    public static void intentFinance(Activity act) {
        if (act instanceof RpcActivity) {
            Intent intent = new Intent(act, FinanceManageActivity.class);
            if (UserRuleManager.getInstance().isAllow(act, intent)) {
                Intent intent1 = new Intent(act, FlowFinanceManageActivity.class);
                if (UserRuleManager.getInstance().isAllow(act, intent1)) {
                    // If the preference was never written, the default true opens the flow screen.
                    if (SharedPreManage.getBoolean("isFinanceFlow", true)) {
                        act.startActivity(new Intent(act, FlowFinanceManageActivity.class));
                    } else {
                        FinanceManageActivity_.intent(act).start();
                    }
                }
            }
        }
    }

}
