/*
 * Monthly-settlement variant of the order-pay screen. It keeps the parent's filter popup, search
 * and selection rules, and swaps in the monthly RPC method names, bill-subject id 5, its module
 * code and the monthly analytics event names.
 */
package com.drarilin.androidapp.ui.main.finance;

import com.drarilin.androidapp.statistics.ZxrUmengEventManager;

import static com.drarilin.androidapp.ui.main.finance.FinanceCenter.*;

public class MonthlyPayFinanceActivity extends OrderPayFinanceActivity {
    public static final String TAG = "MonthlyPayFinance";

    @Override
    public String getLoadMethod() {
        return MONTHLY_PAY_LOAD;
    }

    @Override
    public String getStatTicketMethod() {
        return MONTHLY_PAY_STAT_TICKET;
    }

    @Override
    public String getStatTableMethod() {
        return MONTHLY_PAY_STAT_TABLE;
    }

    @Override
    public String getExportMethod() {
        return MONTHLY_PAY_EXPORT;
    }

    @Override
    public long getSubjectId() {
        return MONTHLY_PAY_BILLSUBJECTID;
    }

    /**
     * The parent switches on this code, so its select-all, bill-detail, confirm and export events
     * come out as the monthly-settlement ones.
     */
    @Override
    public int getModule() {
        return MODULE_MONTHLY_PAY;
    }





    @Override
    protected void listTableSwitch(boolean showTable) {
        // Each branch sends the event for the view being switched to.
        if(showTable){
            ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_monthlySettlement_switchToTable");
        }else {
            ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_monthlySettlement_switchToList");
        }
    }
    /**
     * Replaces the parent's entry event; the parent's onResume calls it on every resume.
     */
    protected void pageEntry(){
        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_monthlySettlement_entry");
    }
    /**
     * Replaces the parent's filter event, which is sent when the filter popup is confirmed.
     */
    protected void conditionFilter(){
        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_monthlySettlement_filter");
    }

    @Override
    protected void configForUmengEvent() {
        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_monthlySettlement_userDefinedTable_save");
    }
}
