/*
 * Queries a list of SmsConsumeInfo entries from the remote SmsAcountService, using a
 * caller-supplied SmsConsumeInfo as the second argument. The reply is stored in the public
 * smsConsumeInfos field.
 */
package com.drarilin.androidapp.business.service.SmsAcountService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.SmsConsumeInfo;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.SmsAcountService;

import java.util.List;

/**
 * 
 * 根据时间段查询短信消费明细
 */
public class QuerySmsConsumeInfoByDay extends InterfaceBase{

	private long userId;
	/**
	 * Held by reference and sent to the service as is. Changes made by the caller before
	 * ExecuteTask runs are what gets sent.
	 */
	private SmsConsumeInfo smsConsumeInfo;

	public List<SmsConsumeInfo> smsConsumeInfos;

	public QuerySmsConsumeInfoByDay(Handler notifyHandler, long userId,SmsConsumeInfo smsConsumeInfo) {
		super(notifyHandler) ;
		this.userId = userId;
		this.smsConsumeInfo = smsConsumeInfo;
	}

	@Override
	protected void ExecuteTask() throws Exception {

		SmsAcountService service = RemoteInstance
				.getRemoteServices(SmsAcountService.class);
	    // smsConsumeInfos is replaced on each run, and it is null before the first.
	    smsConsumeInfos = service.querySmsConsumeInfoByDay(userId,smsConsumeInfo);

	}
}
