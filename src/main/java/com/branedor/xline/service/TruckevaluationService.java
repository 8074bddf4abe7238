package com.branedor.xline.service;

import com.branedor.xline.model.Truckevaluation;

import java.util.List;

/**
 * Evaluations are tied to one order (requireId), read from either side: the driver reading
 * evaluations of them, and the user reading evaluations they gave.
 */
public interface TruckevaluationService {
	
	/**
	 * 司机评价
	 * @param userId 申请者
	 * @param record 评价
	 * @return
	 */
	public int insertTruckevaluation(long userId, Truckevaluation record);
	
	/**
	 * 司机查询自己评价
	 * @param userId
	 * @return 当前订单的司机评价
	 */
	public List<Truckevaluation> querryTruckevaluationByDriver(long userId, long requireId);
	
	/**
	 * 用户查询自己评价
	 * @param userId
	 * @return 当前订单对司机的评价
	 */
	public List<Truckevaluation> querryTruckevaluationByUser(long userId, long requireId);
}
