/*
 * Asks the remote ShopPayService to prepare payment of one order with a chosen payment type for a
 * user. The constructor keeps the three ids, and ExecuteTask passes them as user, order and
 * payment type, then stores the ShopPayRequest it gets back.
 */
package com.drarilin.androidapp.business.service.ShopPayService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.ShopPayRequest;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.ShopPayService;

/**
 * 获取支付数据
 * 
 */
public class PreparePay extends InterfaceBase {

	private long userId;
	private long orderId;
	private long paymentTypeId;

	public PreparePay(Handler notify, long userId, long orderId,
			long paymentTypeId) {

		super(notify);
		this.userId = userId;
		this.orderId = orderId;
		this.paymentTypeId = paymentTypeId;
	}

	/**
	 * Null until ExecuteTask returns normally.
	 */
	public ShopPayRequest shopPayRequest;

	@Override
	protected void ExecuteTask() throws Exception {
		ShopPayService shopPayService = RemoteInstance
				.getRemoteServices(ShopPayService.class);
		this.shopPayRequest = shopPayService.preparePay(this.userId,
				this.orderId, this.paymentTypeId);

	}

}
