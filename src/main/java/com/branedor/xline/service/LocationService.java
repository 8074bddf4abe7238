package com.branedor.xline.service;

import com.branedor.xline.model.Location;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.WebLocation;

import java.util.List;

/**
 * 
 * @描述：地址服务层接口
 *
 */
public interface LocationService {
	/**
	 * 查询全国城市
	 * @param userId
	 * @return
	 */
	public List<WebLocation> getCityByWeb(long userId);
	/**
	 * 根据pinyin查询地址
	 * @param userId
	 * @param keyword
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public Paginator<WebLocation> getCityByPinyin(long userId, 
								String keyword,
								long pageNo,
								long pageSize);
	
	
	/**
	 * 根据地址名称查询地址
	 * @param userId
	 * @param keyword
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public Paginator<WebLocation> getCityByName(long userId, 
	 			 		String keyword, 
	 			 		long pageNo, 
	 			 		long pageSize);
	
	
	/**
	 * 根据地址code查询详细信息
	 * @param userId
	 * @param code
	 * @return
	 */
	public Location getByCode(long userId,
			 			String code);
	
	/**
	 * 根据地址code查询
	 * @param userId
	 * @param code
	 * @return
	 */
	public WebLocation queryByCode(long userId,
			String code);
}
