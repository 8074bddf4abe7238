/*
 * Loads one bill by id for the user, together with its linked truck data. It stores the result in
 * billWithMyTruck.
 */
package com.drarilin.androidapp.business.service.BillService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.BillWithMyTruck;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.BillService;

public class QueryBillWithMyTruckById extends InterfaceBase {

	private long userId;

	private long billId;

	public BillWithMyTruck billWithMyTruck;

	public QueryBillWithMyTruckById(Handler notifyHandler, long userId, long billId) {
		super(notifyHandler);
		this.userId = userId;
		this.billId = billId;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		BillService billService = RemoteInstance.getRemoteServices(BillService.class);

		// The field stays null if the call fails.
		billWithMyTruck = billService.queryBillWithMyTruckById( userId, billId);

	}
}
