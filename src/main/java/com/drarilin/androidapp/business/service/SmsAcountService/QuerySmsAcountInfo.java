/*
 * Reads one SmsAcountInfo for a user and company from the remote SmsAcountService into the public
 * result field. The constructor fixes both ids and gives the Handler to InterfaceBase.
 */
package com.drarilin.androidapp.business.service.SmsAcountService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.SmsAcountInfo;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.SmsAcountService;

/**
 * 
 * 查询短信用量
 */
public class QuerySmsAcountInfo extends InterfaceBase{

	private long userId;
	private long companyId;

	public SmsAcountInfo result;

	public QuerySmsAcountInfo(Handler notifyHandler, long userId,long companyId) {
		super(notifyHandler) ;
		this.userId = userId;
		this.companyId = companyId;
	}

	@Override
	protected void ExecuteTask() throws Exception {

		SmsAcountService service = RemoteInstance
				.getRemoteServices(SmsAcountService.class);
	    // Both ids are sent in constructor order, userId then companyId. result remains null until
	    // this assignment and takes whatever the service returns.
	    result = service.querySmsAcountInfo(userId,companyId);

	}
}
