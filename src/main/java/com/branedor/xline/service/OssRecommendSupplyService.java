package com.branedor.xline.service;

import com.branedor.xline.model.OssCargoInfo;

import java.util.Map;

/**
 * 后台发布货源
 */
public interface OssRecommendSupplyService {
	
	/**
	 * 推荐货源 查询列表（分页）
	 * @param cargoInfo
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public Map<String, Object> queryRecommendSupplyForPage(OssCargoInfo cargoInfo, Integer pageNo, Integer pageSize);

	/**
	 * 根据主键cargoInfoId查询货源详情
	 * @param cargoId
	 * @return
	 */
	public OssCargoInfo queryCargoDetailById(Long cargoId);

}
