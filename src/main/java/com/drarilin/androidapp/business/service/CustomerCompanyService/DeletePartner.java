/*
 * Task that calls deletePartner on the remote CustomerCompanyService with a user id and a customer
 * id, and keeps the service's int reply in the public result field for the caller to read once the
 * task has run.
 */
package com.drarilin.androidapp.business.service.CustomerCompanyService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.CustomerCompanyService;

public class DeletePartner extends InterfaceBase {
	
	//**************inputs****************//
	private long userId;
	private long customerId;
	
	//**************outputs***************//
	public int result;
	
    //Constructors
    public DeletePartner(Handler notifyHandler, long userId, long customerId) {
    	super(notifyHandler);
    	
    	this.userId = userId;
    	this.customerId = customerId;
    }
	
	@Override
	protected void ExecuteTask() throws Exception {
		CustomerCompanyService customerCompanyService = RemoteInstance.getRemoteServices(CustomerCompanyService.class);	
		
		// result is overwritten on each run; what its values mean is decided by the remote
		// service.
		result = customerCompanyService.deletePartner(userId, customerId);
	}
}
