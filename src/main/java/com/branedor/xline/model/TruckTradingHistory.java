/*
 * Holds one monthly trading summary: a month label, a bill total and a bill count, each stored as
 * given through plain accessors with no checks.
 */
package com.branedor.xline.model;

public class TruckTradingHistory extends BaseModel {

	private static final long serialVersionUID = 5680786691201621739L;
	private String tradingMonths;
	private Long billGather;
	private Long billNumberGather;
	
	public String getTradingMonths() {
		return tradingMonths;
	}
	public void setTradingMonths(String tradingMonths) {
		this.tradingMonths = tradingMonths;
	}
	public Long getBillGather() {
		return billGather;
	}
	public void setBillGather(Long billGather) {
		this.billGather = billGather;
	}
	public Long getBillNumberGather() {
		return billNumberGather;
	}
	public void setBillNumberGather(Long billNumberGather) {
		this.billNumberGather = billNumberGather;
	}
}
