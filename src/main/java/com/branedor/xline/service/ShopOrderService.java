/*
 * Declares shop order operations for a buying user: creating an order directly or from the cart,
 * deleting, paged listing by status or by search, lookup by id, and per-status counts. Every
 * method takes buyUserId first.
 */
package com.branedor.xline.service;

import com.branedor.xline.enums.ShopOrderStatus;
import com.branedor.xline.model.OrderTotal;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.ShopOrder;
import com.branedor.xline.model.ShopOrderSearch;
import com.branedor.xline.model.UploadShopOrder;

public interface ShopOrderService {
	/*创建订单，返回订单id*/
	long create(long buyUserId,UploadShopOrder order);
	/*购物车提交创建订单*/
	long createByShopCart(long buyUserId,UploadShopOrder order);
	/*对于只存在于内库，处于待付款状态的订单的删除*/
	void delete(long buyUserId,long orderId);
	/*获取订单列表，根据orderStatus获取满足条件的订单*/
	Paginator<ShopOrder> queryListByOrderStatus(long buyUserId,ShopOrderStatus orderStatus,long pageNum,long pageSize);
	/*用户按照条件查询满足条件的订单列表*/
	Paginator<ShopOrder> queryOrder(long buyUserId,ShopOrderSearch shopOrderSearch,long pageNum,long pageSize);
	/*根据订单id,获取一条订单*/
	ShopOrder queryById(long buyUserId,long orderId);
	/*订单状态分组统计各状态下的订单个数*/
	OrderTotal sumOrderByStatus(long buyUserId);
}
