package com.branedor.xline.service;

import com.branedor.xline.model.TruckLoadingInsure;

import java.util.Map;

/**
 * Insurance statistics; details are looked up by the loading id, which is passed in as truckId.
 */
public interface OssInsureStatisticService {
	
	/**
	 *保险统计
	 * 
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public Map<String, Object> queryInsureStatisticForPage(Integer pageNo,Integer pageSize);
	
	/**
	 * 保险统计详情
	 * 
	 * @param truckId
	 * @return
	 */
	public TruckLoadingInsure queryInsureByTruckLoadingId(Long truckId);

}
