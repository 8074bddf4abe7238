package com.branedor.xline.service;

import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.ShopOrder;
import com.branedor.xline.model.ShopSeckillActivity;
import com.branedor.xline.model.ShopSeckillActivityAllowUserList;
import com.branedor.xline.model.ShopSeckillProduct;

import java.util.List;

/**
 * seckill activity
 * 
 */
public interface ShopSeckillService {

    /**
     * buy seckill product of activity: 秒杀下单
     * 
     * @param companyId
     * @param activityId
     * @param productId
     * @return ShopOrder
     */
    public ShopOrder seckill(long companyId, long activityId, long productId);

    /**
     * query activity detail:活动详情
     * 
     * @param companyId
     * @param activityId
     * @return ShopSeckillActivity
     */
    public ShopSeckillActivity queryActivityById(long companyId, long activityId);

    /**
     * query product of current activity: 可参与秒杀商品列表
     * 
     * @param companyId
     * @param activityId
     * @param pageIndex
     * @param pageSize
     * @return Paginator<ShopSeckillProduct>
     */
    public Paginator<ShopSeckillProduct> queryActivityProduct(long companyId, long activityId, long pageIndex, long pageSize);

    /**
     * query allowed user list of activity:可参与活动用户列表
     * 
     * @param companyId
     * @param activityId
     * @return ShopSeckillActivityAllowUserList
     */
    public ShopSeckillActivityAllowUserList queryAcitityAllowUserList(long companyId, long activityId);

    /**
     * set user allow or not join this activity:设置可参与活动用户
     * 
     * @param companyId
     * @param activityId
     * @param allowUserUserId
     * @param isAllow
     */
    public void setActivityAllowUserList(long companyId, long activityId, List<Long> allowUserUserId, boolean isAllow);
}
