/*
 * Carries three order counters as primitive longs, so a counter that was never set reads 0 rather
 * than null. The class only stores and returns them and computes nothing from them.
 */
package com.branedor.xline.model;

public class OrderTotal extends BaseModel{
	private static final long serialVersionUID = 6552685843896234141L;
	
	/**
	 * No range check is made, so a negative count passed to a setter is kept as given.
	 */
	private long noPayedCount;
	private long payedCount;
	private long tradeSuccessCount;
	
	public long getNoPayedCount() {
		return noPayedCount;
	}
	public void setNoPayedCount(long noPayedCount) {
		this.noPayedCount = noPayedCount;
	}
	public long getPayedCount() {
		return payedCount;
	}
	public void setPayedCount(long payedCount) {
		this.payedCount = payedCount;
	}
	public long getTradeSuccessCount() {
		return tradeSuccessCount;
	}
	public void setTradeSuccessCount(long tradeSuccessCount) {
		this.tradeSuccessCount = tradeSuccessCount;
	}
}
