/*
 * Forwards a user id and a list of start-truck dates to the remote TicketSignService batch-sign
 * call in one request; no result is kept.
 */
package com.drarilin.androidapp.business.service.TicketSignService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketSignService;

import java.util.Date;
import java.util.List;

public final class BatchSignByStartTruck extends InterfaceBase{
	private long userId;
	private List<Date> startTruckTimeList;
	
	public BatchSignByStartTruck(Handler notifyHandler
			,long userId, List<Date> startTruckTimeList) {
		super(notifyHandler);
		this.userId= userId;
		this.startTruckTimeList = startTruckTimeList;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		// A service proxy is fetched from RemoteInstance on every run rather than cached in a
		// field.
		TicketSignService service = RemoteInstance.getRemoteServices(TicketSignService.class);
		service.batchSignByStartTruck(userId, startTruckTimeList);
	}
}
