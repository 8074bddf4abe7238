/*
 * Edits an existing ticket transfer using the transit-info form of OrderTransitInfoActivity. The
 * TransferedTicket from the intent fills the amount rows and the route list once the parent's
 * afterViewInject has run. submitData sends the edited transfer to
 * TicketTransferService.modifyTransfer; on success it opens TransitDetailActivity and closes this
 * screen.
 */
package com.drarilin.androidapp.ui.main.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.branedor.app.ZxrApp;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.SupplierRoute;
import com.branedor.xline.model.TransferedTicket;
import com.branedor.xline.model.UploadTicketTransfer;
import com.branedor.xline.service.TicketTransferService;

import java.util.List;

public class ModifyOrderTransitInfoActivity extends OrderTransitInfoActivity {
	public static final String EXTRA_TRANSIT_ID = "extra_transit_info";
	public static final String EXTRA_TICKET_TRANSFER = "extra_ticket_transfer";

	public static final String EXTRA_TRANSFER_TICKET = "extra_transfer_ticket";
	private TransferedTicket transferedTicket = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		transferedTicket = (TransferedTicket) getIntent().getSerializableExtra(EXTRA_TRANSFER_TICKET);
		// Without the extra the screen closes, and fillData and submitData both skip their work
		// while transferedTicket is null.
		if (transferedTicket == null) {
			ZxrApp.showToast("获取参数失败!");
			finish();
		}
	}

	/** The rows exist once the driver check has answered (afterViewInject): then they show the transfer. */
	@Override
	public void afterViewInject() {
		super.afterViewInject();
		fillData();
	}

	private void fillData() {
		if (transferedTicket != null) {
			try {
				// The stored amounts are divided by 100 before they are shown; a null amount
				// leaves its row untouched.
				if (transferedTicket.getPayAmount() != null)
					rowEidtor2.setContent(String.valueOf(transferedTicket
							.getPayAmount() / 100));

				if (transferedTicket.getReceiveAmount() != null)
					rowEidtor3.setContent(String.valueOf(transferedTicket
							.getReceiveAmount() / 100));

				List<SupplierRoute> routes = transferedTicket.getSupplier()
						.getSupplierRouteList();
				transitLineObjects = supplierRoutes2TransitLineObjects(routes);
				initToLineInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The message row is hidden whether or not a transfer was given.
		findViewById(R.id.ll_msg).setVisibility(View.GONE);
	}

	@Override
	protected void submitData(UploadTicketTransfer uploadTicketTransfer) {
		if (transferedTicket != null) {
			long transitId = transferedTicket.getTransferId();
			// The transfer id names the transfer to change, and the ticket held by the parent ties
			// it to its ticket.
			uploadTicketTransfer.setId(transitId);
			uploadTicketTransfer.setTicketId(ticket.getId());

			this.getRpcTaskManager()
					.addOperation(
							new RpcInvokeOperation<Long>()
									.setService(TicketTransferService.class)
									.setMethod("modifyTransfer")
									.setParams(UserCache.getUserId(),
											uploadTicketTransfer)
									.setCallback(new UICallBack<Long>() {
										@Override
										public void onTaskSucceed(Long data) {
											Intent detailIntent = new Intent(
													getBaseContext(),
													TransitDetailActivity.class);
											// The same transfer id goes into both the result and
											// the transferId extras.
											detailIntent
													.putExtra("result",
															transitId);
											detailIntent.putExtra("transferId",
													transitId);
											detailIntent.putExtra("ticket",
													ticket);
											startActivity(detailIntent);
											ModifyOrderTransitInfoActivity.this
													.finish();
										}
									})).execute();
		}
	}
}
