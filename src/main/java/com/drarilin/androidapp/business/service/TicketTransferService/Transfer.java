/*
 * Uploads one UploadTicketTransfer for a user through the remote TicketTransferService transfer
 * call and stores the returned long in result.
 */
package com.drarilin.androidapp.business.service.TicketTransferService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.UploadTicketTransfer;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketTransferService;

public class Transfer extends InterfaceBase {

	private long userId;
	
	/**
	 * Holds 0 until the remote call returns.
	 */
	public long result;
	
	/**
	 * Held by reference, so edits the caller makes to this object before the task runs are what
	 * gets sent.
	 */
	private UploadTicketTransfer uploadTicketTransfer;

	public Transfer(Handler notifyHandler, long userId,
			UploadTicketTransfer uploadTicketTransfer) {
		super(notifyHandler);
		this.userId = userId;
		this.uploadTicketTransfer = uploadTicketTransfer;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		TicketTransferService ticketTransferService= RemoteInstance.getRemoteServices(TicketTransferService.class);
		result = ticketTransferService.transfer(userId, uploadTicketTransfer);
	}
}
