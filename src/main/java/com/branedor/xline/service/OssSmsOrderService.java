package com.branedor.xline.service;

import com.branedor.xline.model.SmsOrder;

/**
 * 短信购买
 */
public interface OssSmsOrderService {
	
	/**
	 * 添加短信log信息
	 */
	public void insertSmsOrder(long companyId,SmsOrder smsOrder);


}
