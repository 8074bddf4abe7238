/*
 * Carries one summary row: an order code, a time, a status string, a Long price in fen, a
 * destination address, two cumulative income figures, a nested TradingHistory and a trading month.
 * All fields are nullable and set one by one.
 */
package com.branedor.xline.model;

import java.util.Date;

/**
 * 汇总
 * 
 */
public class BillCollection extends BaseModel {

	private static final long serialVersionUID = 7437343369881790537L;

	/**
	 * 订单编号
	 */
	private String orderCode;

	/**
	 * 发车时间或入库时间
	 */
	private Date carTime;

	/**
	 * 订单状态
	 */
	private String status;
	/**
	 * 流水金额 单位是分
	 */
	private Long price;
	/**
	 * 目的地地址
	 */
	private String address;
	/**
	 * 累计票务款收入 单位是分
	 */
	private Integer cumulativeRevenue;
	/**
	 * 累计送货收入 单位是分
	 */
	private Integer cumulativeVotes;
	/**
	 * 交易流水
	 */
	private TradingHistory tradingHistory;
	/**
	 * 交易月份
	 */
	private Date tradingMonths;

	/**
	 * tradingMonths is a full Date, and nothing here truncates it to the start of a month.
	 */
	public Date getTradingMonths() {
		return tradingMonths;
	}

	public void setTradingMonths(Date tradingMonths) {
		this.tradingMonths = tradingMonths;
	}

	/**
	 * Integer rather than Long like price. The amount in fen therefore tops out at 2,147,483,647,
	 * about 21.47 million yuan.
	 */
	public Integer getCumulativeRevenue() {
		return cumulativeRevenue;
	}

	public void setCumulativeRevenue(Integer cumulativeRevenue) {
		this.cumulativeRevenue = cumulativeRevenue;
	}

	/**
	 * Also an Integer in fen, so it has the same 2,147,483,647 ceiling as cumulativeRevenue.
	 */
	public Integer getCumulativeVotes() {
		return cumulativeVotes;
	}

	public void setCumulativeVotes(Integer cumulativeVotes) {
		this.cumulativeVotes = cumulativeVotes;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public Date getCarTime() {
		return carTime;
	}

	public void setCarTime(Date carTime) {
		this.carTime = carTime;
	}

	/**
	 * The status here is a free-form String, not an enum like the statuses in Bill.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Long getPrice() {
		return price;
	}

	public void setPrice(Long price) {
		this.price = price;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Returns the nested TradingHistory by reference, so changes made to it show through this
	 * object.
	 */
	public TradingHistory getTradingHistory() {
		return tradingHistory;
	}

	public void setTradingHistory(TradingHistory tradingHistory) {
		this.tradingHistory = tradingHistory;
	}

}
