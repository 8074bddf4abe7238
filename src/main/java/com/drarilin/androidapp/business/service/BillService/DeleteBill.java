/*
 * Deletes one bill of the user on the server.
 */
package com.drarilin.androidapp.business.service.BillService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.BillService;

public class DeleteBill extends InterfaceBase {

	private long userId;
	
	private long billId;

	public DeleteBill(Handler notifyHandler, long userId,long billId) {
		super(notifyHandler);
		this.userId = userId;
		this.billId = billId;
	}

	@Override
	protected void ExecuteTask() throws Exception {

		BillService billService = RemoteInstance.getRemoteServices(BillService.class);

		// Nothing is returned, so only isOperationSuccess tells whether the delete happened.
		billService.deleteBill( userId, billId);

	}
}
