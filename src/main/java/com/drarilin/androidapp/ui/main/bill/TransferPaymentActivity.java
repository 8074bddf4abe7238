/*
 * Runs the transfer-charge payment screen by overriding hooks of BaseFinanceActivity. It fixes the
 * bill subject to 9 and fetches ticket pages through the TicketService method
 * searchByTransferCharge. It also sums the tickets' pay charges for the summary text and submits a
 * confirmed batch through ZxrApiUtil.batchByTransfer, closing the screen on success. Entry,
 * select, remove and confirm actions each log their own analytics event.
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

public class TransferPaymentActivity extends BaseFinanceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relabels the inherited confirm button once the base onCreate has run.
        btnConfirm.setText(getString(R.string.confirm_pay));
    }

    @Override
    protected BillTicketSearch getBillTicketSearch() {
        // Returns the base criteria unchanged; loadData sends this object as the search filter.
        return super.getBillTicketSearch();
    }

    @Override
    protected void loadData(long page, long pageSize, UICallBack<PaginatorWithSum<Ticket, TicketChargeTotal>> uiCallBack) {

        // The parameter order is user id, search criteria, page, page size. The resulting page and
        // its totals go straight to the caller's uiCallBack.
        RpcInvokeOperation<PaginatorWithSum<Ticket, TicketChargeTotal>> operation = new RpcInvokeOperation<PaginatorWithSum<Ticket, TicketChargeTotal>>()
                .setService(TicketService.class).setMethod("searchByTransferCharge")
                .setParams(UserCache.getUserId(), getBillTicketSearch(), page, pageSize)
                .setCallback(uiCallBack);
        getRpcTaskManager().enableProgress(true).addOperation(operation).execute();

    }

    @Override
    protected void batchOrderPay(BatchInfo batchInfo) {
        ZxrUmengEventManager.getInstance().onEvent(TransferPaymentActivity.this, "zxr_Finance_transferFee_confirm");
        // Only success is handled here: it shows the screen title in the pay-succeeded message and
        // finishes the activity. Any other outcome is left to UICallBack's own behaviour.
        ZxrApiUtil.batchByTransfer(TransferPaymentActivity.this, batchInfo, new UICallBack<Void>() {
            @Override
            public void onTaskSucceed(Void aVoid) {
                App.showToast(getString(R.string.finance_operate_pay_succeed, getTitle()));
                TransferPaymentActivity.this.finish();
            }
        });
    }

    @Override
    protected long getBillSubjectId() {
        // This matches the subject value TicketSearchCastAdapter tests before it shows a
        // transfer-charge part.
        return 9L;
    }

    @Override
    protected String getBillStatisticsDescribe(List<Ticket> ticketList) {
        // Null or empty input reports an amount of 0 and a count of 0. Otherwise pay charges are
        // added in their raw unit and converted once: tickets charging 1200 and 800 give totalFee
        // 2000 and a count of 2.
        long totalFee = 0;
        if (ticketList == null || ticketList.isEmpty()) {
            return getString(R.string.transfer_describe, UnitTransformUtil.cent2unit(totalFee), 0);
        }
        for (Ticket ticket : ticketList) {
            totalFee += ticket.getTicketPrice().getPayCharge();
        }
        return getString(R.string.transfer_describe, UnitTransformUtil.cent2unit(totalFee), ticketList.size());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not only on first entry.
        ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Finance_transferFee_entry");
    }

    @Override
    protected void btnChoiceOperate() {
        super.btnChoiceOperate();
        //友盟统计
        ZxrUmengEventManager.getInstance().onEvent(TransferPaymentActivity.this, "zxr_Finance_transferFee_selected");
    }

    @Override
    protected void btnRemoveOperate() {
        // The base removal runs first, so the event is logged after it.
        super.btnRemoveOperate();
        //友盟统计
        ZxrUmengEventManager.getInstance().onEvent(TransferPaymentActivity.this, "zxr_Finance_transferFee_remove");
    }
}
