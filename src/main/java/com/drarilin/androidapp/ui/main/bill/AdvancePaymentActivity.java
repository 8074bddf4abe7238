/*
 * Lists tickets for advance payment and pays the selected ones in a batch. Pages come from the
 * TicketService "searchByAdvance" RPC, using the current user id and the filter built by
 * BaseFinanceActivity. Confirming calls ZxrApiUtil.batchByAdvance, which shows a toast and closes
 * the screen on success. The selection summary adds up each ticket's advance amount. Analytics
 * events are logged on entry, selection, removal and confirm.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.os.Bundle;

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

public class AdvancePaymentActivity extends BaseFinanceActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btnConfirm.setText(getString(R.string.confirm_pay));
    }

    @Override
    protected BillTicketSearch getBillTicketSearch() {
        return super.getBillTicketSearch();
    }

    @Override
    protected void loadData(long page, long size, final UICallBack<PaginatorWithSum<Ticket, TicketChargeTotal>> uiCallBack) {
        // Page and size are passed to the server unchanged. The progress indicator stays up while
        // the request runs, and the caller's callback gets the page together with its totals.
        getRpcTaskManager()
                .enableProgress(true)
                .addOperation(new RpcInvokeOperation<PaginatorWithSum<Ticket, TicketChargeTotal>>()
                        .setService(TicketService.class).setMethod("searchByAdvance")
                        .setParams(UserCache.getUserId(), getBillTicketSearch(), page, size)
                        .setCallback(uiCallBack))
                .execute();
    }


    @Override
    protected void batchOrderPay(BatchInfo batchInfo) {
        // The confirm event is logged before the request starts, so it is counted even when the
        // payment fails.
        ZxrUmengEventManager.getInstance().onEvent(this,"zxr_Finance_advanced_confirm");
        ZxrApiUtil.batchByAdvance(this, batchInfo, new UICallBack<Void>() {
            @Override
            public void onTaskSucceed(Void result) {
                // The activity title is the format argument of the success message. The screen
                // closes only on success; on failure it stays open with the selection kept.
                App.showToast(getString(R.string.finance_operate_pay_succeed, getTitle()));
                finish();
            }
        });
    }


    /**
     * 垫付款对应的账单科目ID
     */
    @Override
    protected long getBillSubjectId() {
        return 8L;
    }


    @Override
    protected String getBillStatisticsDescribe(List<Ticket> tickets) {
        // Amounts are added up as long cent values and converted only once, for display. For
        // example, advances of 1500 and 250 give 1750 with a count of 2.
        long advanceTotal = 0;
        int allCount = 0;
        // A null or empty list produces a total of 0 and a count of 0 instead of failing.
        if (tickets != null && !tickets.isEmpty()) {
            for (Ticket ticket : tickets) {
                advanceTotal += ticket.getTicketPrice().getAdvance();
            }
            allCount = tickets.size();
        }

        return getString(R.string.advance_describe, UnitTransformUtil.cent2unit(advanceTotal), allCount);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZxrUmengEventManager.getInstance().onEvent(this,"zxr_Finance_advanced_entry");
    }

    @Override
    protected void btnChoiceOperate() {
        super.btnChoiceOperate();
        // The selection event is logged after the base class has handled the selection. The
        // removal event below is logged before the base class acts.
        ZxrUmengEventManager.getInstance().onEvent(this,"zxr_Finance_advanced_selected");
    }

    @Override
    protected void btnRemoveOperate() {
        ZxrUmengEventManager.getInstance().onEvent(this,"zxr_Finance_advanced_remove");
        super.btnRemoveOperate();
    }


}
