package com.branedor.xline.service;

import com.branedor.xline.model.ShopSeckillActivity;
import com.branedor.xline.model.ShopSeckillProduct;

/**
 * Seckill activity management; every operation takes companyId first, so each call is scoped to
 * one company.
 */
public interface OssShopSeckillService {

	/**
	 * 创建一个活动
	 * @param activitiy
	 */
	long createActivity(long companyId,ShopSeckillActivity activitiy);
	
	/**
	 * 修改一个活动
	 * @param activity
	 */
	void modifyActivity(long companyId,ShopSeckillActivity activity);
	
	/**
	 * 发布或取消发布活动中的商品
	 * @param id
	 * @param isPublished false:未发布，true：已发布
	 */
	void modifyProductPublished(long companyId,long productId, long id, boolean isPublished);
	
	/**
	 * 删除一个活动
	 * @param id
	 */
	void removeActivity(long companyId,long id);
	
	/**
	 * 开始一个活动
	 * @param id
	 */
	void startActivity(long companyId,long id);
	
	/**
	 * 暂停一个活动
	 * @param id
	 */
	void stopActivity(long companyId,long id);
	
	
	/**
	 * 新增加一个秒杀商品
	 * @param product
	 */
	long addShopSeckillProduct(long companyId,long activityId,ShopSeckillProduct product);
	
	/**
	 * 修改秒杀活动中的商品
	 * @param product
	 */
	void modifyShopSeckillProduct(long companyId,long productId,ShopSeckillProduct product);
	
	/**
	 * 删除秒杀活动中的商品
	 * @param productId
	 */
	void removeShopSeckillProduct(long companyId,long activityId,long productId);
	
	/**
	 * 清零秒杀活动商品剩余库存
	 * @param productId
	 */
	void zeroClearStock(long companyId,long activityId,long productId);
	
}
