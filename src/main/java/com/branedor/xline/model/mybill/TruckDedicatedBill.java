/*
 * Holds one vehicle's bill summary for a time window: cumulative, frozen, cancelled and paid order
 * counts and amounts, plus a list of trading-history details. Every figure is set independently,
 * so nothing here keeps the parts consistent with the cumulative totals or with the history list.
 */
package com.branedor.xline.model.mybill;

import com.branedor.xline.model.BaseModel;
import com.branedor.xline.model.tradingStatistics.TruckTradingHistoryDetail;

import java.util.Date;
import java.util.List;

/*
 * 车辆的专属账单
 */

public class TruckDedicatedBill extends BaseModel {

	private static final long serialVersionUID = -1114944977576029460L;

	/**
	 * Start and end are stored as mutable Date references, with no check that start comes before
	 * end; a caller who changes a Date later changes this bill too.
	 */
	private Date startTime;
	private Date endTime;
	/**
	 * All counts and amounts are boxed Long and start as null, so unboxing an unset one, for
	 * example in arithmetic, throws NullPointerException.
	 */
	private Long cumulativeVotes;  //累计票数
	private Long cumulativeAmount; //累计金额
	private Long freezeBillGather; //冻结的订单
	private Long freezeAccountGather; //冻结的成交额
	private Long cancelBillGather; //取消的订单
	private Long cancelAccountGather; //取消的成交额
	private Long payBillGather; //已支付的订单
	private Long payAccountGather; //已支付的成交额
	/**
	 * The list is kept as given, null included, and the getter hands back that same list.
	 */
	private List<TruckTradingHistoryDetail> truckTradingHistoryDetailList;
	public Date getStartTime() {
		return startTime;
	}
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	public Date getEndTime() {
		return endTime;
	}
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	public Long getCumulativeVotes() {
		return cumulativeVotes;
	}
	public void setCumulativeVotes(Long cumulativeVotes) {
		this.cumulativeVotes = cumulativeVotes;
	}
	public Long getCumulativeAmount() {
		return cumulativeAmount;
	}
	public void setCumulativeAmount(Long cumulativeAmount) {
		this.cumulativeAmount = cumulativeAmount;
	}
	public Long getFreezeBillGather() {
		return freezeBillGather;
	}
	public void setFreezeBillGather(Long freezeBillGather) {
		this.freezeBillGather = freezeBillGather;
	}
	public Long getFreezeAccountGather() {
		return freezeAccountGather;
	}
	public void setFreezeAccountGather(Long freezeAccountGather) {
		this.freezeAccountGather = freezeAccountGather;
	}
	public Long getCancelBillGather() {
		return cancelBillGather;
	}
	public void setCancelBillGather(Long cancelBillGather) {
		this.cancelBillGather = cancelBillGather;
	}
	public Long getCancelAccountGather() {
		return cancelAccountGather;
	}
	public void setCancelAccountGather(Long cancelAccountGather) {
		this.cancelAccountGather = cancelAccountGather;
	}
	public Long getPayBillGather() {
		return payBillGather;
	}
	public void setPayBillGather(Long payBillGather) {
		this.payBillGather = payBillGather;
	}
	public Long getPayAccountGather() {
		return payAccountGather;
	}
	public void setPayAccountGather(Long payAccountGather) {
		this.payAccountGather = payAccountGather;
	}
	public List<TruckTradingHistoryDetail> getTruckTradingHistoryDetailList() {
		return truckTradingHistoryDetailList;
	}
	public void setTruckTradingHistoryDetailList(
			List<TruckTradingHistoryDetail> truckTradingHistoryDetailList) {
		this.truckTradingHistoryDetailList = truckTradingHistoryDetailList;
	}
	
	
}
