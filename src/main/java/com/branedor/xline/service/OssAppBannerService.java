package com.branedor.xline.service;

import com.branedor.xline.model.AppBanner;

import java.util.Map;

/**
 * Admin management of app banners; start and close take only the primary key.
 */
public interface OssAppBannerService {
	
	/**
	 * 添加APP广告 
	 * 
	 * @param ab
	 */
	public void addStartPhoto(AppBanner ab);
	
	/**
	 * 删除APP广告
	 * 
	 * @param id
	 */
	public void deleteAppBanner(Long id);
	
	/**
	 * 编辑APP广告
	 * 
	 * @param ab
	 */
	public void modifyAppBanner(AppBanner ab);
	
	/**
	 * 点击事件--只需主键
	 * 
	 * @param id
	 */
	public void startBanner(Long id);
	
	/**
	 * 点击失效--只需主键
	 * 
	 * @param id
	 */
	public void closeBanner(Long id);
	
	/**
	 * 查询APP广告列表
	 * 
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public Map<String, Object> queryAppBannerForPage(String bannSource, int pageNo, int pageSize);
	
	/**
	 * 查询货主APP广告列表
	 *
	 * @param bannSource
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public Map<String, Object> queryShipperAppBannerForPage(String bannSource, int pageNo, int pageSize);
	
	/**
	 * 根据id查询APP广告
	 * 
	 * @param id
	 * @return
	 */
	public AppBanner queryAppBannerById(long id);

}
