/*
 * Updates one truck loading through a single remote TruckLoadingService call, passing two id
 * lists, ticketUnloadIdList and deleteTicketIdList, with the loading id; nothing is returned.
 */
package com.drarilin.androidapp.business.service.TruckLoadingServie;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TruckLoadingService;

import java.util.List;

public class Load extends InterfaceBase {

	private long userId;

	private long truckLoadingId;
	
	private List<Long> ticketUnloadIdList;

	private List<Long> deleteTicketIdList;

	/**
	 * Both lists are kept by reference and forwarded in this order; since they share the type
	 * List<Long>, passing them swapped would compile yet send each list in the other's place.
	 */
	public Load(Handler notifyHandler, long userId,
			long truckLoadingId, List<Long> ticketUnloadIdList, List<Long> deleteTicketIdList) {
		super(notifyHandler);
		this.userId = userId;
		this.truckLoadingId = truckLoadingId;
		this.ticketUnloadIdList = ticketUnloadIdList;
		this.deleteTicketIdList = deleteTicketIdList;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		TruckLoadingService truckLoadingServie=RemoteInstance.getRemoteServices(TruckLoadingService.class);
		truckLoadingServie.load(userId, truckLoadingId, ticketUnloadIdList, deleteTicketIdList);
	}
}
