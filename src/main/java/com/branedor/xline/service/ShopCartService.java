/*
 * Declares a per-user shopping cart: add a product with a count, list the cart, change a product's
 * count and delete a product, with items addressed by the buying user id and product id.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.ShopCartItem;

import java.util.List;

public interface ShopCartService {
	/*为用户添加一条购物车记录,返回商品ID*/
	long AddToCart(long buyUserId,long productId,long count);
	/*为用户返回此次用户所有商品购物车*/
	List<ShopCartItem> queryShopCart(long buyUserId);
	/*更改用户购物车里某一条记录的数量,返回此条记录的商品id*/
	long modifyQuantity(long buyUserId,long productId,long count);
	/*删除用户购物车某一商品记录*/
	public void delete(long buyUserId,long productId);
}
