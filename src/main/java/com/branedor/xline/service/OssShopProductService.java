/*
 * Declares the admin-side product contract: add and modify a ShopProduct, set its deleted and
 * published flags by id, page products by name with two optional filters, and load one product by
 * id.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.ShopProduct;

import java.util.Map;

/**
 * The on-sale and published filters of the paged query are boxed Booleans, so callers can pass
 * null as well as true or false.
 */
public interface OssShopProductService {

	/*添加一条商品*/
	void addShopProduct(ShopProduct shopProduct);
	
	/*修改商品*/
	void modifyShopProduct(ShopProduct shopProduct);
	
	/*删除商品*/
	void deleteShopProduct(long productId, boolean deleted);
	
	/*管理员可根据是否上架,是否发布搜索完整商品列表*/
	Map<String, Object> queryShopProductForPage(String productName,Boolean published,Boolean onSale,int pageNum,int pageSize);
	
	/*发布或取消发布*/
	void publishShopProduct(long productId,boolean published);
	
	/*通过商品id获取商品详情*/
	ShopProduct queryShopProductById(long productId);
	
}
