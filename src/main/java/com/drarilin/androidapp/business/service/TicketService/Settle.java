/*
 * Settles charges for a user by sending the given list of CostTypeTicketCharge entries to the
 * remote TicketService's actualSettle call; nothing is returned or stored.
 */
package com.drarilin.androidapp.business.service.TicketService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.CostTypeTicketCharge;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;

import java.util.List;

public class Settle extends InterfaceBase
{
	private long userId;	
	
	private List<CostTypeTicketCharge> list;
	
	private boolean isPaymentForCargo;
	private boolean isFreight;
	public long ticketId;
	
	public Settle(Handler notifyHandler , long userId , List<CostTypeTicketCharge> list)
	{
		super(notifyHandler);
		this.userId=userId;
		this.list=list;
	}
	@Override
	protected void ExecuteTask() throws Exception 
	{		
		TicketService ticketService= RemoteInstance.getRemoteServices(TicketService.class);
		// The list is held by reference from the constructor, so any change a caller makes to it
		// before the task runs is what gets sent.
		ticketService.actualSettle(userId,list);
	}

}
