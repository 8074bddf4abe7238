package com.branedor.xline.service;

import com.branedor.xline.model.Position;

/**
 * 
 * @描述：Lbs 服务接口
 *
 */
public interface LbsService {
	/**
	 * 位置记录
	 * @param userId
	 * @param position
	 */
	public void commit(long userId,Position position);
}
