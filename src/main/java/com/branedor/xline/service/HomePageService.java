package com.branedor.xline.service;

import com.branedor.xline.model.MicrWebSiteCounter;
import com.branedor.xline.model.ShopSeckillActivity;

/**
 * Home page queries take a boxed Long userId, unlike most services here, which take a primitive
 * long.
 */
public interface HomePageService {

	/**
	 * 查询微网点门户菜单
	 * @param userId
	 * @return
	 */
	MicrWebSiteCounter queryMicrWebSiteCounter(Long userId);
	/**
	 * 秒杀
	 * @param userId
	 * @return
	 */
	ShopSeckillActivity querySecKillActivity(Long userId);

}
