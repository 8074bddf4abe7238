package com.branedor.xline.service;

import com.branedor.xline.model.PaginatorWithSum;
import com.branedor.xline.model.TruckRequire;
import com.branedor.xline.model.TruckRequireSearch;
import com.branedor.xline.model.mybill.TruckDriverDeposit;
import com.branedor.xline.model.mybill.TruckDriverDepositDetail;
import com.branedor.xline.model.mybill.TruckShipperBill;
import com.branedor.xline.model.tradingStatistics.TruckDeductionDepositList;
import com.branedor.xline.model.tradingStatistics.TruckDeductionDepositListDetail;
import com.branedor.xline.model.tradingStatistics.TruckListToRecorded;
import com.branedor.xline.model.tradingStatistics.TruckListToRecordedDetail;
import com.branedor.xline.model.tradingStatistics.TruckOrderDetails;
import com.branedor.xline.model.tradingStatistics.TruckTradingStatistics;

import java.util.Date;

/**
 * Statistics queries for the truck trading screens, all scoped to a user id. Paged queries return
 * a PaginatorWithSum whose extra value is a Long total, and the time-range queries take start and
 * end dates.
 */
public interface TruckTradingStatisticsService {
	/**
	 * 交易统计-与合作方往来统计-司机的订单量，到付-预付-回单费
	 * 
	 * @param userId
	 * @param type
	 * @param startTime
	 * @param endTime
	 */
	public TruckShipperBill queryTruckShipperBill(long userId, int type, Date startTime, Date endTime);

	/**
	 * 交易统计-司机账单
	 * 
	 * @param userId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public TruckShipperBill queryTruckDriverBill(long userId, Date startTime, Date endTime);

	/**
	 * 交易统计-与合作方往来统计-司机的预付台账-账户查询,获取预付详情列表
	 * 
	 * @param userId
	 * 
	 * @return
	 */
	public TruckDriverDeposit queryTruckDriverDeposit(long userId);

	/**
	 * 获取预付详情
	 * 
	 * @param depositId
	 * @return
	 */
	public TruckDriverDepositDetail queryTruckDriverDepositDetail(long depositId);

	/**
	 * 交易统计- 查询扣押金清单
	 * 
	 * @param userId
	 * @return
	 */
	public TruckDeductionDepositList querryTruckDeductionDepositList(long userId);

	/**
	 * 交易统计- 查询扣押金清单详情
	 * 
	 * @param userId
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public PaginatorWithSum<TruckDeductionDepositListDetail, Long> querryTruckDeductionDepositListDetail(long userId,
			long pageNo, long pageSize);

	/**
	 * 交易统计-查询待入账清单
	 * 
	 * @param userId
	 * @return
	 */
	public TruckListToRecorded querryTruckListToRecorded(long userId);

	/**
	 * 交易统计-查询待入账详情清单
	 * 
	 * @param userId
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public PaginatorWithSum<TruckListToRecordedDetail, Long> querryTruckListToRecordedDetail(long userId, long pageNo,
			long pageSize);

	/**
	 * 交易统计-查询当前页面用户的交易总额之类
	 * 
	 * @param userId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public TruckTradingStatistics querryTradingStatisticsGrandTotal(long userId, Date startTime, Date endTime);

	/**
	 * 交易统计-根据条件查询当前页面用户的专线运单
	 * 
	 * @param userId
	 * @param date
	 *            :时间段
	 * @param search
	 *            :查询信息条件（下单时间，订单状态，司机，车牌，货物名称，装卸地）
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public PaginatorWithSum<TruckRequire, Long> querryTruckDedicatedBillByCondition(long userId,
			TruckRequireSearch search, Date date, long pageNo, long pageSize);

	/**
	 * 交易统计-运单-明细（专线）
	 * 
	 * @param userId
	 * @param requireId
	 * @return
	 */
	public TruckRequire querryTruckRequire(long userId, long requireId);

	/**
	 * 交易统计-明细-查询费用明细
	 * 
	 * @param requireId
	 * @return
	 */
	public PaginatorWithSum<TruckOrderDetails, Long> querryTruckOrderDetails(long requireId, Date date, long pageNo,
			long pageSize);
}
