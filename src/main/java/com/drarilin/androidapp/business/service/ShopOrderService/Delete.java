/*
 * Deletes one shop order for a user through the remote ShopOrderService, passing the user id
 * before the order id.
 */
package com.drarilin.androidapp.business.service.ShopOrderService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.ShopOrderService;

public class Delete extends InterfaceBase {
	private long userId;
	private long orderId;

	public Delete(Handler notify, long userId, long orderId) {
		super(notify);
		this.userId = userId;
		this.orderId = orderId;

	}

	@Override
	protected void ExecuteTask() throws Exception {
		ShopOrderService shopOrderService = RemoteInstance
				.getRemoteServices(ShopOrderService.class);
		// Returns nothing, so failures surface only as exceptions thrown from ExecuteTask.
		shopOrderService.delete(this.userId, this.orderId);

	}

}
