/*
 * Declares the admin-side shop order contract: confirm an order, page orders between two time
 * strings, and load one order or its line items by id.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.ShopOrder;
import com.branedor.xline.model.ShopOrderItem;

import java.util.List;
import java.util.Map;

public interface OssShopOrderService {

	/**
	 * Takes a boxed Long, unlike the primitive ids of the lookups below, so a null id can reach
	 * the implementation.
	 */
	void confirmShopOrder(Long orderId);

	public Map<String, Object> queryShopOrderForPage(String beginTime,String endTime,int pageNum, int pageSize);
	
	public ShopOrder queryShopOrderById(long orderId);

	public List<ShopOrderItem> queryShopOrderItemsByOrderId(long orderId);
	
}
