/*
 * Creates a bill on the server for the user. The id the server assigns is stored in billId.
 */
package com.drarilin.androidapp.business.service.BillService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.Bill;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.BillService;

/**
 * 
 * @package com.drarilin.androidapp.business.service.BillService
 * @fileName AddBill.java
 * @TODO 添加流水单
 */
public class AddBill extends InterfaceBase {

	private Bill bill;
	
	private long userId;
	
	/**添加的流水单id*/
	public long billId;

	/**
	 * The billId argument only seeds the field; a successful run overwrites it, and a failed one
	 * leaves it as given.
	 */
	public AddBill(Handler notifyHandler, long userId,Bill bill,long billId) {
		super(notifyHandler);
		this.userId = userId;
		this.bill = bill;
		this.billId = billId;
	}

	@Override
	protected void ExecuteTask() throws Exception {

		BillService billService = RemoteInstance.getRemoteServices(BillService.class);

		billId = billService.addBill( userId, bill);

	}
}
