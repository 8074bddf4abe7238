/*
 * Configures the shared order-pay finance screen for return-ticket pay by supplying remote method
 * names, the bill subject id and the module constant. Its other overrides only record Umeng events
 * for entry, filtering, list/table switches and table-config saves.
 */
package com.drarilin.androidapp.ui.main.finance;

import com.drarilin.androidapp.statistics.ZxrUmengEventManager;

public class ReturnTicketPayFinanceActivity extends OrderPayFinanceActivity {
    public static final String TAG = "ReturnTicketPayFinance";

    @Override
    public String getLoadMethod() {
        return "searchTickeListByReturnTicketPay";
    }

    /**
     * Listing and ticket statistics both use the same remote method name.
     */
    @Override
    public String getStatTicketMethod() {
        return "searchTickeListByReturnTicketPay";
    }

    @Override
    public String getStatTableMethod() {
        return "searchReceivableByReturnTicketPay";
    }

    @Override
    public String getExportMethod() {
        return "searchReceivableByReturnTicketPayExport";
    }

    @Override
    public long getSubjectId() {
        return FinanceCenter.RETURN_TICKET_PAY_BILLSUBJECTID;
    }

    @Override
    public int getModule() {
        return FinanceCenter.MODULE_RETURN_TICKET_PAY;
    }


    @Override
    protected void listTableSwitch(boolean isTableShow) {
        // A true argument logs the table event; a false one logs the list event.
        if (isTableShow) {
            ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_receipt_switchToTable");
        } else {
            ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_receipt_switchToList");
        }

    }

    @Override
    protected void pageEntry() {

        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_receipt_entry");

    }

    @Override
    protected void conditionFilter() {

        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_receipt_filter");

    }

    @Override
    protected void configForUmengEvent() {

        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_receipt_userDefinedTable_save");


    }
}
