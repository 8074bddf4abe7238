/*
 * Collect-on-delivery finance screen built on BaseFinanceActivity. It loads ticket pages through
 * TicketService.searchByPickUpPay and confirms the selected tickets with
 * ZxrApiUtil.batchByPickUpPay. It also logs analytics events on entry, select, remove and confirm.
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
 * 代收货款
 */
public class PickupPaymentFinanceActivity extends BaseFinanceActivity {

    @Override
    protected BillTicketSearch getBillTicketSearch() {
        return super.getBillTicketSearch();
    }

    /**
     * Queues one paged search with the progress indicator on and runs it at once. The query comes
     * from getBillTicketSearch, and the page, page size and callback are passed through from the
     * caller.
     */
    @Override
    protected void loadData(long page, long pageSize,
                            UICallBack<PaginatorWithSum<Ticket, TicketChargeTotal>> uiCallBack) {
        getRpcTaskManager().enableProgress(true)
                .addOperation(
                        new RpcInvokeOperation<PaginatorWithSum<Ticket, TicketChargeTotal>>().setService(TicketService.class)
                                .setMethod("searchByPickUpPay").setParams(UserCache.getUserId(), getBillTicketSearch(), page, pageSize)
                                .setCallback(uiCallBack)).execute();
    }

    /**
     * The confirm event is logged before the request, so it is recorded even when the batch fails.
     * On success, a toast naming the screen title is shown and the activity closes.
     */
    @Override
    protected void batchOrderPay(BatchInfo batchInfo) {
        ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Finance_freightCollect_confirm");
        ZxrApiUtil.batchByPickUpPay(this, batchInfo, new UICallBack<Void>() {

            @Override
            public void onTaskSucceed(Void response) {
                App.showToast(getString(R.string.finance_operate_succeed, getTitle()));
                PickupPaymentFinanceActivity.this.finish();
            }
        });
    }

    @Override
    protected long getBillSubjectId() {
        return 2;
    }

    /**
     * Adds up each ticket's freight, so getTicketPrice must not return null, and counts the
     * tickets. A null or empty list gives 0 and 0. For example, freights of 1500 and 250 add up to
     * 1750, which cent2unit converts for the pickup_describe string.
     */
    @Override
    protected String getBillStatisticsDescribe(List<Ticket> recordList) {
        long freights = 0;
        int size = 0;
        if (recordList != null && !recordList.isEmpty()) {
            for (Ticket t : recordList) {
                freights += t.getTicketPrice().getFreight();
            }
            size = recordList.size();
        }
        return getString(R.string.pickup_describe, UnitTransformUtil.cent2unit(freights), size);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Finance_freightCollect_entry");
    }

    @Override
    protected void btnChoiceOperate() {
        super.btnChoiceOperate();
        ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Finance_freightCollect_selected");
    }

    @Override
    protected void btnRemoveOperate() {
        super.btnRemoveOperate();
        ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Finance_freightCollect_remove");
    }
}
