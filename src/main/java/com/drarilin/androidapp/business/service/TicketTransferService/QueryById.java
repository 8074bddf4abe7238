/*
 * Looks up one TicketTransfer by its transfer id, scoped to a user, through the remote
 * TicketTransferService, and stores the returned object in result.
 */
package com.drarilin.androidapp.business.service.TicketTransferService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.TicketTransfer;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketTransferService;

public class QueryById extends InterfaceBase {

	private long userId;

	private long transferId;

	/**
	 * Null until ExecuteTask assigns it, so callers should read it only after a successful run.
	 */
	public TicketTransfer result;

	public QueryById(Handler notifyHandler, long userId, long transferId) {
		super(notifyHandler);
		this.userId = userId;
		this.transferId = transferId;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		TicketTransferService ticketTransferService = RemoteInstance.getRemoteServices(TicketTransferService.class);
		result = ticketTransferService.queryById(userId, transferId);
	}
}
