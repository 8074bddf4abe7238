/*
 * Refuses one shipper ticket on behalf of a user through the remote ShipperTicketService. The
 * constructor holds both ids, and ExecuteTask makes the single call.
 */
package com.drarilin.androidapp.business.service.ShipperTicketService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.ShipperTicketService;

public class Refuse extends InterfaceBase {
	private long userId;
	private long shipperTicketId;

	public Refuse(Handler notify, long userId, long shipperTicketId) {
		super(notify);
		this.userId = userId;
		this.shipperTicketId = shipperTicketId;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		ShipperTicketService shipperTicketService = RemoteInstance
				.getRemoteServices(ShipperTicketService.class);
		// No result is kept, so success shows only as ExecuteTask returning without an exception.
		shipperTicketService.refuse(userId, shipperTicketId);

	}

}
