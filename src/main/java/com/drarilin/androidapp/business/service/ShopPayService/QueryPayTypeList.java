/*
 * Retrieves a list of ShopPayType entries for a user from the remote ShopPayService; its only
 * input is the user id stored by the constructor.
 */
package com.drarilin.androidapp.business.service.ShopPayService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.ShopPayType;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.ShopPayService;

import java.util.List;

/**
 * 获取支付类型
 * 
 */
public class QueryPayTypeList extends InterfaceBase {

	private long userId;

	public QueryPayTypeList(Handler notify, long userId) {

		super(notify);
		this.userId = userId;
	}

	/**
	 * Assigned only when ExecuteTask completes without an exception, so it reads null before then.
	 */
	public List<ShopPayType> result;

	@Override
	protected void ExecuteTask() throws Exception {
		ShopPayService shopPayService = RemoteInstance
				.getRemoteServices(ShopPayService.class);
		this.result = shopPayService.queryPayTypeList(this.userId);

	}

}
