/*
 * Asks the remote TicketTransferService to send an SMS for one ticket on behalf of a user, keeping
 * the long it returns in result.
 */
package com.drarilin.androidapp.business.service.TicketTransferService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketTransferService;

public class SendSmsToBluePage extends InterfaceBase{
	private long userId;
	
	private long ticketId;
	
	/**
	 * Holds 0 until ExecuteTask completes; left unchanged if the remote call throws.
	 */
	public long result;
	

	public SendSmsToBluePage(Handler notifyHandler, long userId, long ticketId) {
		super(notifyHandler);
		this.userId = userId;
		this.ticketId = ticketId;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		TicketTransferService ticketTransferService= RemoteInstance.getRemoteServices(TicketTransferService.class);
		result = ticketTransferService.sendSmsToBluePage(userId,ticketId);
	}
}
