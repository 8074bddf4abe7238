/*
 * Task that fetches one customer company detail by user id and customer id from the remote
 * CustomerCompanyService and exposes it through a list, so each run adds zero or one entry.
 */
package com.drarilin.androidapp.business.service.CustomerCompanyService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.CustomerCompanyDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.CustomerCompanyService;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc  通过CustomerId来查询客户
 */
public class QueryCustomerCompanyById extends InterfaceBase {
	/** 输入参数  */
	private long userId;
	private long customerId;
	/** 返回数据 */
	public List<CustomerCompanyDetail> customerCompanyList;
	
	public QueryCustomerCompanyById(Handler notifyHandler,long userId,long customerId) {
		super(notifyHandler);
		this.userId = userId;
		this.customerId = customerId;
	}
	
	@Override
	protected void ExecuteTask() throws Exception {
		CustomerCompanyService defaultCustomerCompanyService = RemoteInstance.getRemoteServices(CustomerCompanyService.class);
		CustomerCompanyDetail customerCompanyDetail = defaultCustomerCompanyService.queryCustomerCompanyById(userId, customerId);
		// A null reply adds nothing, so customerCompanyList stays null rather than empty when no
		// detail has been found.
		if (customerCompanyDetail != null) {
			// The list is created lazily and never cleared, so running the same instance twice
			// with two non-null replies leaves two entries.
			if (customerCompanyList == null) {
				customerCompanyList = new ArrayList<CustomerCompanyDetail>();
			}
			customerCompanyList.add(customerCompanyDetail);
		}
		
	}
	

}
