/*
 * Local model of one shopping-cart line, with builders for four ShopCartService calls on a user's
 * cart: list it, add a product, remove a line and change a line's quantity. Only the list call
 * converts results into this class. The other calls take ids, or an item's own id and quantity,
 * and report a plain value or nothing.
 */
package com.branedor.lib.localmodel;

import com.branedor.lib.rpc.ModelConverter;
import com.branedor.lib.rpc.RpcField;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcModelOperation;
import com.branedor.lib.rpc.RpcOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.xline.model.ShopCartItem;
import com.branedor.xline.service.ShopCartService;

import java.io.Serializable;
import java.util.List;

@RpcField(name = "com.branedor.xline.model.ShopCartItem")
public final class LShopCartItem implements Serializable {
	private static ModelConverter<LShopCartItem, ShopCartItem> converter = new ModelConverter<LShopCartItem, ShopCartItem>(
			LShopCartItem.class, ShopCartItem.class);
	
	public long id;
	
	/**
	 * The product fields come from the nested shopProduct of the remote item, as named by these
	 * annotation paths.
	 */
	@RpcField(name = "shopProduct.name")
	public String productName;
	
	@RpcField(name = "shopProduct.description")
	public String productDes;
	
	@RpcField(name = "shopProduct.img")
	public String productImg;
	
	@RpcField(name = "shopProduct.price")
	public long price;

	@RpcField(name = "shopProduct.originalPrice")
	public long originalPrice;
	
	@RpcField(name = "shopProduct.subjectName")
	public String productCategory;
	
	public long quantity;
	
	public static RpcOperation<List<LShopCartItem>> get(long userId,
			UIListCallBack<LShopCartItem> callback) {

		return new RpcModelOperation<LShopCartItem>(converter).setService(
				ShopCartService.class).setMethod("queryShopCart")
				.setParams(userId).setCallback(callback);
	}
	
	/**
	 * Always adds a quantity of 1. A larger count has to be set afterwards through modifyQuantity.
	 */
	public static RpcOperation<Long> add(long userId, long productId,
			UICallBack<Long> callback) {
		
		return new RpcInvokeOperation<Long>().setService(
				ShopCartService.class).setMethod("AddToCart")
				.setParams(userId, productId, 1).setCallback(callback);
	}
	
	public static RpcOperation<Void> delete(long userId, LShopCartItem entity,
			UICallBack<Void> callback) {
		
		return new RpcInvokeOperation<Void>().setService(
				ShopCartService.class).setMethod("delete")
				.setParams(userId, entity.id).setCallback(callback);
	}
	
	/**
	 * Sends the item's current quantity field as the value to store, so entity.quantity must hold
	 * the new count before this is called. For example, raising a line from 2 to 3 means assigning
	 * 3 first.
	 */
	public static RpcOperation<Long> modifyQuantity(long userId,
			LShopCartItem entity, UICallBack<Long> callback) {
		
		return new RpcInvokeOperation<Long>().setService(
				ShopCartService.class).setMethod("modifyQuantity")
				.setParams(userId, entity.id, entity.quantity)
				.setCallback(callback);
	}
}
