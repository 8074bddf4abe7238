/*
 * Sends one TicketSign for a user to the remote TicketSignService sign call and keeps the long it
 * returns in result.
 */
package com.drarilin.androidapp.business.service.TicketSignService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.TicketSign;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketSignService;

public class Sign extends InterfaceBase {

	private long userId;
	/**
	 * Holds 0 until ExecuteTask completes; if the remote call throws, it is left unchanged.
	 */
	public long result;
	private TicketSign ticketSign;
	
	public Sign(Handler notifyHandler, long userId, TicketSign ticketSign) {
		super(notifyHandler);
		this.userId=userId;
		this.ticketSign = ticketSign;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		TicketSignService ticketSignService = RemoteInstance.getRemoteServices(TicketSignService.class);
		result = ticketSignService.sign(userId, ticketSign);
	}
}
