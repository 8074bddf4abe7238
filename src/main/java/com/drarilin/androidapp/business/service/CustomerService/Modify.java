/*
 * Task that sends an edited UploadCustomer to the remote CustomerService's modify call for the
 * given user.
 */
package com.drarilin.androidapp.business.service.CustomerService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.UploadCustomer;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.CustomerService;

public class Modify extends InterfaceBase {
	
	//************inputs*****************//
	private long userId;
	private UploadCustomer customer;
	
    //Constructors
    public Modify(Handler notifyHandler, long userId, UploadCustomer customer) {
    	super(notifyHandler);
    	
    	this.userId = userId;
    	this.customer = customer;
    }
	
	@Override
	protected void ExecuteTask() throws Exception {
		CustomerService customerService = RemoteInstance.getRemoteServices(CustomerService.class);	
		
		// Nothing from the call is stored, so success is only the absence of an exception; the
		// stored customer is the caller's own object, so edits made after construction are sent
		// too.
		customerService.modify(userId, customer);
	}
}
