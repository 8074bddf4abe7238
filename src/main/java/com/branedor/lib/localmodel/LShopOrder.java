/*
 * Local model of a shop order, with calls to create an order from the cart, fetch one order and
 * prepare its payment. createByShopCart returns the new order id, and getById converts the remote
 * order into this class. preparePay sends that order's id and payType, so an order is normally
 * created and then fetched, or at least given its id, before payment is prepared.
 */
package com.branedor.lib.localmodel;

import com.branedor.lib.rpc.ModelConverter;
import com.branedor.lib.rpc.RpcField;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcModelOperation;
import com.branedor.lib.rpc.RpcOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.ShopOrder;
import com.branedor.xline.model.ShopOrderItem;
import com.branedor.xline.model.ShopPayRequest;
import com.branedor.xline.model.UploadShopOrder;
import com.branedor.xline.service.ShopOrderService;
import com.branedor.xline.service.ShopPayService;

import java.io.Serializable;
import java.util.List;

@RpcField(name = "com.branedor.xline.model.ShopOrder")
public final class LShopOrder implements Serializable {
	private static ModelConverter<LShopOrder, ShopOrder> converter = new ModelConverter<LShopOrder, ShopOrder>(
			LShopOrder.class, ShopOrder.class);
	
	@RpcField(name = "Id")
	public long id;
	
	public long amount;
	
	public long originalAmount;
	
	/**
	 * Items keep the remote ShopOrderItem type; only the order itself is converted.
	 */
	@RpcField(name = "orderItems")
	public List<ShopOrderItem> items;
	
	public String consignee;
	
	public String consigneeAddress;
	
	public String consigneePhone;
	
	/**
	 * Defaults to 1 and is sent as it stands by preparePay, so set it before that call to choose
	 * another way to pay.
	 */
	public int payType = 1;//支付方式
	
	public static RpcOperation<Long> createByShopCart(long userId,
			UploadShopOrder entity, UICallBack<Long> callback) {

		return new RpcInvokeOperation<Long>().setService(ShopOrderService.class)
				.setMethod("createByShopCart").setParams(userId, entity).setCallback(callback);
	}
	
	public static RpcOperation<LShopOrder> getById(long userId, long orderId,
			UICallBack<LShopOrder> callback) {

		return new RpcModelOperation<LShopOrder>(converter).setService(ShopOrderService.class)
				.setMethod("queryById").setParams(userId, orderId).setCallback(callback);
	}
	
	/**
	 * Reads only id and payType from the entity, so both must be set.
	 */
	public static RpcOperation<ShopPayRequest> preparePay(long userId,
			LShopOrder entity, UICallBack<ShopPayRequest> callback) {
		
		return new RpcInvokeOperation<ShopPayRequest>().setService(ShopPayService.class)
				.setMethod("preparePay").setParams(userId, entity.id, entity.payType).setCallback(callback);
	}
}
