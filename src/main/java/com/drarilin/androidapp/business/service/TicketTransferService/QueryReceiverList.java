/*
 * Fetches one page of ReceiveTicketTransfer records for a user from the remote
 * TicketTransferService and keeps the Paginator in receiverList.
 */
package com.drarilin.androidapp.business.service.TicketTransferService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.ReceiveTicketTransfer;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketTransferService;

public class QueryReceiverList extends InterfaceBase {

	private long userId;

	/**
	 * page and size are passed straight through as longs with no range check here, so whether the
	 * first page is 0 or 1 is set by the service.
	 */
	private long page;

	private long size;

	/**
	 * Null until ExecuteTask finishes; each run replaces it with the newly fetched page.
	 */
	public Paginator<ReceiveTicketTransfer> receiverList;
	
	public QueryReceiverList(Handler notifyHandler, long userId, long page,long size) {
		super(notifyHandler);
		this.userId = userId;
		this.page = page;
		this.size = size;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		TicketTransferService ticketTransferService= RemoteInstance.getRemoteServices(TicketTransferService.class);
		receiverList = ticketTransferService.queryReceiverList(userId,page,size);
	}
}
