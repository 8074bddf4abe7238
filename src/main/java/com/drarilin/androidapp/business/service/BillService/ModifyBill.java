/*
 * Sends an edited bill to the server for the user.
 */
package com.drarilin.androidapp.business.service.BillService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.Bill;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.BillService;

public class ModifyBill extends InterfaceBase {

	private long userId;

	private Bill bill;

	public ModifyBill(Handler notifyHandler, long userId, Bill bill) {
		super(notifyHandler);
		this.userId = userId;
		this.bill = bill;
	}

	@Override
	protected void ExecuteTask() throws Exception {

		BillService billService = RemoteInstance.getRemoteServices(BillService.class);

		// The whole Bill object is sent as given, and no result comes back.
		billService.modifyBill(userId, bill);

	}
}
