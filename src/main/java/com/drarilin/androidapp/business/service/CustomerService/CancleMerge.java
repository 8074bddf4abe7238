/*
 * Task that asks the remote CustomerService to undo, for the given user, the merge of the customer
 * ids in mergeCustomerIdList with customerId.
 */
package com.drarilin.androidapp.business.service.CustomerService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.CustomerService;

import java.util.List;

public class CancleMerge extends InterfaceBase {
	
	//***********输入参数**************/
	private long userId;
	private long customerId;
	private List<Long> mergeCustomerIdList;
	
    //Constructors
    public CancleMerge(Handler notifyHandler, long userId, long customerId, List<Long> mergeCustomerIdList) {
    	super(notifyHandler);
    	
    	this.userId = userId;
    	this.customerId = customerId;
    	this.mergeCustomerIdList = mergeCustomerIdList;
    }
	
	@Override
	protected void ExecuteTask() throws Exception {
		CustomerService customerService = RemoteInstance.getRemoteServices(CustomerService.class);	
		
		// No reply is kept and no output field exists, so an exception thrown from cancelMerge is
		// the only sign of failure leaving ExecuteTask.
		customerService.cancelMerge(userId, customerId, mergeCustomerIdList);
	}
}
