/*
 * Lists tickets whose freight is paid on the spot, under bill subject 1, by filling in the hooks
 * of BaseFinanceActivity. loadData is given a page and count, and fetches that page through
 * TicketService.searchByOrderPay using the current user's id and the inherited search filter. A
 * successful batch settlement logs an analytics event, shows a toast and closes the screen.
 * Entering the screen, selecting and removing also log events.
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

/**
 * 现付运费
 */
public class SpotPaymentFinanceActivity extends BaseFinanceActivity {

    @Override
    protected BillTicketSearch getBillTicketSearch() {
        // Delegates unchanged, so the filter sent by loadData is whatever the base class builds.
        return super.getBillTicketSearch();
    }

    @Override
    protected void loadData(long page, long count, UICallBack<PaginatorWithSum<Ticket, TicketChargeTotal>> callback) {
        // Queues one RPC with a progress indicator; the callback receives the page of tickets
        // together with their charge totals.
        getRpcTaskManager()
            .enableProgress(true)
            .addOperation(new RpcInvokeOperation<PaginatorWithSum<Ticket, TicketChargeTotal>>()
                .setService(TicketService.class)
                .setMethod("searchByOrderPay")
                .setParams(UserCache.getUserId(), getBillTicketSearch(), page, count)
                .setCallback(callback))
            .execute();
    }

    @Override
    protected void batchOrderPay(BatchInfo batchInfo) {
        // Only the success path is overridden here.
        ZxrApiUtil.batchByOrderPay(this, batchInfo, new UICallBack<Void>() {
            @Override
            public void onTaskSucceed(Void result) {
                ZxrUmengEventManager.getInstance().onEvent(SpotPaymentFinanceActivity.this, "zxr_Finance_prePaid_confirm");
                // The toast's format string is filled with this screen's title, then finish()
                // closes the activity.
                App.showToast(getString(R.string.finance_operate_succeed, getTitle()));
                finish();
            }
        });
    }

    @Override
    protected long getBillSubjectId() {
        return 1l;
    }

    @Override
    protected String getBillStatisticsDescribe(List<Ticket> list) {
        // Freight is summed in cents as a long and converted for display by cent2unit. For
        // example, tickets with 1500 and 2500 give 4000 and a count of 2. A null or empty list
        // yields 0 and 0.
        long freight = 0;
        int s = 0 ;
        if (list != null && !list.isEmpty()) {
            for(Ticket item : list){
                freight += item.getTicketPrice().getFreight();
            }
            s = list.size();
        }

        return getString(R.string.collect_describe, UnitTransformUtil.cent2unit(freight), s);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so returning to this screen from another one logs a new entry.
        ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Finance_prePaid_entry");
    }

    @Override
    protected void btnChoiceOperate() {
        super.btnChoiceOperate();
        ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Finance_prePaid_selected");
    }

    @Override
    protected void btnRemoveOperate() {
        super.btnRemoveOperate();
        ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Finance_prePaid_remove");
    }
}
