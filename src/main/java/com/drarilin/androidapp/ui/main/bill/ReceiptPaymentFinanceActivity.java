/*
 * Finance screen built on BaseFinanceActivity. loadData pages results through
 * TicketService.searchByReturnTicketPay, and confirming a batch calls batchByReturnTicketPay, then
 * closes the screen on success. The summary line sums freight over the selected tickets. Entering
 * the screen, choosing, removing and confirming each log an analytics event.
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
 * 
 *         回单付款
 * 
 */

public class ReceiptPaymentFinanceActivity extends BaseFinanceActivity {
	
	@Override
	protected BillTicketSearch getBillTicketSearch() {
		// Passes the base search through unchanged; loadData reads it each time it builds a
		// request.
		return super.getBillTicketSearch();
	}
	

	@Override
	protected void loadData(
			long page,
			long size,
			UICallBack<PaginatorWithSum<Ticket, TicketChargeTotal>> uiCallBack) {

		// Progress display is on for this call. The parameters are the cached user id, the current
		// search, page and size, in that order, and the results go straight to the caller's
		// callback.
		getRpcTaskManager()
				.enableProgress(true)
				.addOperation(
						new RpcInvokeOperation<PaginatorWithSum<Ticket, TicketChargeTotal>>()
								.setService(TicketService.class)
								.setMethod("searchByReturnTicketPay")
								.setParams(UserCache.getUserId(),
										getBillTicketSearch(), page, size)
								.setCallback(uiCallBack)).execute();
	}

	@Override
	protected void batchOrderPay(BatchInfo batchInfo) {
		// The confirm event is logged before the request is sent, so it is recorded whatever the
		// outcome.
		ZxrUmengEventManager.getInstance().onEvent(this,"zxr_Finance_receipt_confirm");
		ZxrApiUtil.batchByReturnTicketPay(this, batchInfo, new UICallBack<Void>() {
			@Override
			public void onTaskSucceed(Void result) {
				// The success toast fills finance_operate_succeed with the activity title.
				App.showToast(getString(R.string.finance_operate_succeed, getTitle()));
				finish();
			}
		});
	}

	@Override
	protected long getBillSubjectId() {
		return 3;
	}

	@Override
	protected String getBillStatisticsDescribe(List<Ticket> tickets) {
		long freight = 0;
		int size = 0;

		if (tickets != null && !tickets.isEmpty()) {

			for (Ticket ticket : tickets) {
				// Sums freight, where ReceiptActivity sums payment for cargo. The amount goes
				// through cent2unit and is passed ahead of the ticket count to receipt_describe;
				// null or empty input gives 0 for both.
				freight += ticket.getTicketPrice().getFreight();
			}
			size = tickets.size();
		}
		return getString(R.string.receipt_describe,
				UnitTransformUtil.cent2unit(freight), size);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ZxrUmengEventManager.getInstance().onEvent(this,"zxr_Finance_receipt_entry");
	}

	@Override
	protected void btnChoiceOperate() {
		super.btnChoiceOperate();
		ZxrUmengEventManager.getInstance().onEvent(this,"zxr_Finance_receipt_selected");
	}

	@Override
	protected void btnRemoveOperate() {
		super.btnRemoveOperate();
		ZxrUmengEventManager.getInstance().onEvent(this,"zxr_Finance_receipt_remove");
	}
}
