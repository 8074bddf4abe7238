/*
 * Fetches one page of TicketTransfer records for a user at a given site from the remote
 * TicketTransferService, storing the Paginator in transferList.
 */
package com.drarilin.androidapp.business.service.TicketTransferService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.TicketTransfer;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketTransferService;

public class QueryTransferList extends InterfaceBase {

	private long userId;
	private long siteId;
	private long page;

	private long size;

	/**
	 * Null until ExecuteTask finishes; replaced on each run.
	 */
	public Paginator<TicketTransfer> transferList;
	
	/**
	 * Arguments are userId, siteId, page, size, the same order the service call receives them;
	 * swapping two of these longs would still compile.
	 */
	public QueryTransferList(Handler notifyHandler, long userId,long siteId, long page,long size) {
		super(notifyHandler);
		this.userId = userId;
		this.siteId = siteId;
		this.page = page;
		this.size = size;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		TicketTransferService ticketTransferService= RemoteInstance.getRemoteServices(TicketTransferService.class);
		transferList = ticketTransferService.queryTransferList(userId, siteId, page, size);
	}
}
