/*
 * Task that loads ticket contacts for a user from the remote CustomerCompanyService, filtered by a
 * last-update date and a ContactType, and leaves the returned list in tContacts.
 */
package com.drarilin.androidapp.business.service.CustomerCompanyService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.enums.ContactType;
import com.branedor.xline.model.TicketContact;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.CustomerCompanyService;

import java.util.List;

public class QueryTicketContact extends InterfaceBase {
	
	//**********输入参数**************/
	private long userId;
	private java.util.Date lastUpdate;
	private ContactType contactType;
	
	//**********返回数据*************/
	public List<TicketContact> tContacts;
	
    //Constructors
    public QueryTicketContact(Handler notifyHandler, long userId, java.util.Date lastUpdate, ContactType contactType) {
    	super(notifyHandler);
    	
    	this.userId = userId;
    	this.lastUpdate = lastUpdate;
    	this.contactType = contactType;
    }
	
	@Override
	protected void ExecuteTask() throws Exception {
		CustomerCompanyService customerCompanyService = RemoteInstance.getRemoteServices(CustomerCompanyService.class);	
		
		// lastUpdate and contactType are forwarded exactly as given, null included; tContacts is
		// replaced wholesale on every run, never merged with an earlier result.
		tContacts = customerCompanyService.queryTicketContact(userId, lastUpdate, contactType);
	}
}
