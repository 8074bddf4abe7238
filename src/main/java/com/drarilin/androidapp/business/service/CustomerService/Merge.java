/*
 * Task that asks the remote CustomerService to merge the customers in mergeCustomerIdList with the
 * customer customerId on behalf of the given user.
 */
package com.drarilin.androidapp.business.service.CustomerService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.CustomerService;

import java.util.List;

public class Merge extends InterfaceBase {
	
	//***************inputs********************//
	private long userId;
	private long customerId;
	private List<Long> mergeCustomerIdList;
	
    //Constructors
    public Merge(Handler notifyHandler, long userId, long customerId, List<Long> mergeCustomerIdList) {
    	super(notifyHandler);
    	
    	this.userId = userId;
    	this.customerId = customerId;
    	this.mergeCustomerIdList = mergeCustomerIdList;
    }
	
	@Override
	protected void ExecuteTask() throws Exception {
		CustomerService customerService = RemoteInstance.getRemoteServices(CustomerService.class);	
		
		// The list field holds the caller's own reference, so changes made to it before the task
		// runs are sent; nothing from the call is stored, so only an exception signals failure.
		customerService.merge(userId, customerId, mergeCustomerIdList);
	}
}
