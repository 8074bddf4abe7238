/*
 * Background task built from a notify handler, a user id and a blue page id; ExecuteTask fetches
 * the remote CustomerCompanyService proxy through RemoteInstance, keyed by the service interface
 * class.
 */
package com.drarilin.androidapp.business.service.CustomerCompanyService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.CustomerCompanyService;

public class AddParter extends InterfaceBase {
	private long userId;
	private long bluePageId;
	//**********返回值**************/
	
	/** 关联成功的CustomerCompanyId */
	public long partnerCompanyId;
	
	//Constructors
	public AddParter(Handler notifyHandler,long userId,long bluePageId) {
		// The handler is handed to InterfaceBase first, before the two ids are stored on this
		// instance.
		super(notifyHandler);
		this.userId = userId;
		this.bluePageId = bluePageId;
	}
	
	@Override
	protected void ExecuteTask() throws Exception {
		CustomerCompanyService defaultCustomerCompanyService = RemoteInstance.getRemoteServices(CustomerCompanyService.class);
	}
}
