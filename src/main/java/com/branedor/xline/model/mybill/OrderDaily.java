/*
 * Pairs one day's date, kept as a string, with that day's order detail; neither is checked, and
 * the detail object is stored by reference.
 */
package com.branedor.xline.model.mybill;

public class OrderDaily {
	private String date;//日期
	private OrderDailyDetail orderDailyDetail;
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public OrderDailyDetail getOrderDailyDetail() {
		return orderDailyDetail;
	}
	public void setOrderDailyDetail(OrderDailyDetail orderDailyDetail) {
		this.orderDailyDetail = orderDailyDetail;
	}
	
	
}
