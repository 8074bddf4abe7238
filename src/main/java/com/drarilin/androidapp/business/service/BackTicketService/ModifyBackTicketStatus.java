/*
 * Sends one status change for a list of back tickets in a single remote call, for the given user.
 * The call returns nothing, so the handler learns the outcome only from isOperationSuccess and the
 * failure fields.
 */
package com.drarilin.androidapp.business.service.BackTicketService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.drarilin.androidapp.business.vo.TicketSel;
import com.branedor.xline.enums.BackTicketStatus;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.BackTicketService;

import java.util.List;

public class ModifyBackTicketStatus extends InterfaceBase {

	private long userId;

	public List<Long> ticketIdList;

	private BackTicketStatus status;

	public List<TicketSel> ticketSel;

	public Paginator<Ticket> result;

	public ModifyBackTicketStatus(Handler notifyHandler, long userId, List<Long> ticketIdList, BackTicketStatus status) {
		super(notifyHandler);
		this.userId = userId;
		this.ticketIdList = ticketIdList;
		this.status = status;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		// A service proxy is looked up on each run.
		BackTicketService backTicketService = RemoteInstance.getRemoteServices(BackTicketService.class);
		
		// The id list and status are passed unchanged; no check for an empty or null list is made
		// here.
		backTicketService.modifyBackTicketStatus(userId, ticketIdList, status);
	}

}
