/*
 * Submits a new shop order for a user to the remote ShopOrderService and keeps the long that the
 * service returns in the public id field.
 */
package com.drarilin.androidapp.business.service.ShopOrderService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.UploadShopOrder;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.ShopOrderService;

public class Create extends InterfaceBase {
	private UploadShopOrder order;
	private long userId;
	public long id;

	public Create(Handler notify, long userId, UploadShopOrder order) {
		super(notify);
		this.userId = userId;
		this.order = order;

	}

	@Override
	protected void ExecuteTask() throws Exception {
		ShopOrderService shopOrderService = RemoteInstance
				.getRemoteServices(ShopOrderService.class);
		// id is written only after create returns; if the call throws, id stays 0 on a fresh
		// instance.
		this.id = shopOrderService.create(this.userId, this.order);

	}

}
