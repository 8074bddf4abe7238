/*
 * Loads a single ShopOrder by id for a user from the remote ShopOrderService and exposes it
 * through the public shopOrder field.
 */
package com.drarilin.androidapp.business.service.ShopOrderService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.ShopOrder;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.ShopOrderService;

public class QueryById extends InterfaceBase {

	private long userId;
	private long orderId;
	/**
	 * Null until ExecuteTask completes normally; after that it holds exactly what queryById
	 * returned.
	 */
	public ShopOrder shopOrder;

	public QueryById(Handler notify, long userId, long orderId) {
		super(notify);
		this.userId = userId;
		this.orderId = orderId;

	}

	@Override
	protected void ExecuteTask() throws Exception {
		ShopOrderService shopOrderService = RemoteInstance
				.getRemoteServices(ShopOrderService.class);
		this.shopOrder = shopOrderService.queryById(this.userId, this.orderId);

	}

}
