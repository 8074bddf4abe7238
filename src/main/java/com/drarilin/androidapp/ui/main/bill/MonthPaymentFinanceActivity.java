/*
 * Monthly-payment version of the finance ticket list. loadData pages through tickets with
 * TicketService.searchByMonthlyPay, using the search object built by the base class. batchOrderPay
 * settles the chosen batch through ZxrApiUtil and closes the screen on success, and the summary
 * line totals ticket freight. The remaining overrides log analytics events around the base
 * behaviour.
 */
package com.drarilin.androidapp.ui.main.bill;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.BatchInfo;
import com.branedor.xline.model.BillTicketSearch;
import com.branedor.xline.model.PaginatorWithSum;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketChargeTotal;
import com.branedor.xline.service.TicketService;

import java.util.List;

public class MonthPaymentFinanceActivity extends BaseFinanceActivity {

    @Override
    protected BillTicketSearch getBillTicketSearch() {
        return super.getBillTicketSearch();
    }

    @Override
    protected void loadData(long page, long size,
                            final UICallBack<PaginatorWithSum<Ticket, TicketChargeTotal>> uiCallBack) {
        // The base class supplies the page, the size and the callback that receives the page of
        // tickets with its charge totals; progress is shown while the request runs.
        getRpcTaskManager().enableProgress(true)
                .addOperation(new RpcInvokeOperation<PaginatorWithSum<Ticket, TicketChargeTotal>>().setService(TicketService.class)
                        .setMethod("searchByMonthlyPay")
                        .setParams(UserCache.getUserId(), getBillTicketSearch(), page, size).setCallback(uiCallBack))
                .execute();
    }

    @Override
    protected void batchOrderPay(BatchInfo batchInfo) {
        ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Finance_monthlySettlement_confirm");
        ZxrApiUtil.batchByMonthlyPay(this, batchInfo, new UICallBack<Void>() {
            @Override
            public void onTaskSucceed(Void result) {
                // The toast text is formatted with this activity's title. finish runs only in
                // onTaskSucceed, so a failed batch keeps the screen open.
                App.showToast(getString(R.string.finance_operate_succeed, getTitle()));
                finish();
            }
        });
    }

    @Override
    protected long getBillSubjectId() {
        return 5L;
    }

    @Override
    protected String getBillStatisticsDescribe(List<Ticket> dataList) {
        // Freight is summed as a long and passed through cent2unit. For example, tickets with
        // freight 1500 and 2500 give 4000 and a count of 2; a null or empty list leaves both at 0.
        long sumFreight = 0;
        int size = 0;
        if (dataList != null && !dataList.isEmpty()) {
            for (Ticket ticket : dataList) {
                sumFreight += ticket.getTicketPrice().getFreight();
            }
            size = dataList.size();
        }
        return getString(R.string.month_describe, UnitTransformUtil.cent2unit(sumFreight), size);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Finance_monthlySettlement_entry");
    }

    @Override
    protected void btnChoiceOperate() {
        // Each event is logged after the base handler has run.
        super.btnChoiceOperate();
        ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Finance_monthlySettlement_selected");
    }

    @Override
    protected void btnRemoveOperate() {
        super.btnRemoveOperate();
        ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Finance_monthlySettlement_removed");
    }

}
