/*
 * Gathers one trading month's bill entries with two running totals and a link to a trading
 * history. The detail list starts as an empty ArrayList, so getDetails returns a usable list until
 * setDetails replaces it.
 */
package com.branedor.xline.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 车送账户流水归集
 */
public class TruckBillCollection extends BaseModel {

	private static final long serialVersionUID = 7437343369881790537L;

	/**
	 * 交易月份
	 */
	private String tradingMonths;

	/**
	 * 累计承运量
	 */
	private Integer cumulativeRevenue;

	/**
	 * 累计成交票数
	 */
	private Integer cumulativeVotes;
	
	/**
	 * 交易历史
	 */
	private TruckTradingHistory truckTradingHistory;
	
	/**
	 * 归集明细
	 */
	private List<TruckBillCollectionDetail> details = new ArrayList<TruckBillCollectionDetail>();


	/**
	 * Returns the live list, not a copy, so callers adding or removing entries change this
	 * object's details directly.
	 */
	public List<TruckBillCollectionDetail> getDetails() {
		return details;
	}

	/**
	 * Replaces the list reference as given; passing null makes getDetails return null instead of
	 * the initial empty list.
	 */
	public void setDetails(List<TruckBillCollectionDetail> details) {
		this.details = details;
	}

	public String getTradingMonths() {
		return tradingMonths;
	}

	public void setTradingMonths(String tradingMonths) {
		this.tradingMonths = tradingMonths;
	}

	public Integer getCumulativeRevenue() {
		return cumulativeRevenue;
	}

	public void setCumulativeRevenue(Integer cumulativeRevenue) {
		this.cumulativeRevenue = cumulativeRevenue;
	}

	public Integer getCumulativeVotes() {
		return cumulativeVotes;
	}

	public void setCumulativeVotes(Integer cumulativeVotes) {
		this.cumulativeVotes = cumulativeVotes;
	}

	public TruckTradingHistory getTruckTradingHistory() {
		return truckTradingHistory;
	}

	public void setTruckTradingHistory(TruckTradingHistory truckTradingHistory) {
		this.truckTradingHistory = truckTradingHistory;
	}
	
}
