/*
 * Task that fetches one customer's full details by user id and customer id from the remote
 * CustomerService and leaves them in customerDetail.
 */
package com.drarilin.androidapp.business.service.CustomerService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.CustomerDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.CustomerService;

public class QueryById extends InterfaceBase {
	
	//************inputs*************************//
	private long userId;
	private long customerId;
	
	//************outputs**************************//
	public CustomerDetail customerDetail;
	
    //Constructors
    public QueryById(Handler notifyHandler, long userId, long customerId) {
    	super(notifyHandler);
    	
    	this.userId = userId;
    	this.customerId = customerId;
    }
	
	@Override
	protected void ExecuteTask() throws Exception {
		CustomerService customerService = RemoteInstance.getRemoteServices(CustomerService.class);	
		
		// customerDetail takes whatever the service returns, null included, and replaces any
		// earlier value, so callers reading it must allow for null.
		customerDetail = customerService.queryById(userId, customerId);
	}
}
