/*
 * Fetches a list of DateTotal entries for one user from the remote TicketSignService and keeps it
 * in result for callers to read once the task has run.
 */
package com.drarilin.androidapp.business.service.TicketSignService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.DateTotal;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketSignService;

import java.util.List;

public final class QueryWaitSignTicketTotal extends InterfaceBase {
	
	private long userId;
	/**
	 * Null until ExecuteTask assigns it; each run replaces it rather than merging.
	 */
	public List<DateTotal> result;
	
	public QueryWaitSignTicketTotal(Handler notifyHandler, long userId) {
		super(notifyHandler);
		this.userId = userId;
	}

	/**
	 * Declared public, unlike the protected overrides in the sibling classes, so outside code can
	 * call it directly.
	 */
	@Override
	public void ExecuteTask() throws Exception {
		TicketSignService ticketSignService = RemoteInstance.getRemoteServices(TicketSignService.class);
		result = ticketSignService.queryWaitSignTicketTotal(userId);
	}
}
