/*
 * Groups ticket counts and money amounts by state: not checked out, not received, received and
 * checked out. It also holds an overall count and an overall amount. Nothing here sums the
 * per-state fields into the overall ones.
 */
package com.branedor.xline.model;

public class BackTicketTotal extends BaseModel {

	private static final long serialVersionUID = 3919199326092526725L;

	/**
	 * Starts null, like notCheckOutNum, notCheckOutAmount and allAmount. Callers reading these
	 * before a set get null, not zero.
	 */
	private Long allNum;// 总的数量
	private Long notCheckOutNum;// 未出票面
	private Long notCheckOutAmount;// 未出票金额
	/**
	 * This field and the five after it start at 0. Reading an untouched one yields 0 rather than
	 * null.
	 */
	private Long notReceivedNum = 0l;// 未回车票数量
	private Long notReceivedAmount = 0l;// 未回车票金额
	private Long receivedNum = 0l;// 已收回车票数量
	private Long receivedAmount = 0l;// 已收回车票金额
	private Long checkOutNum = 0l;// 已结算数量
	private Long checkOutAmount = 0l;// 已结算金额
	/**
	 * Set independently; it is not computed from the per-state amounts.
	 */
	private Long allAmount;// 汇总金额

	public Long getAllNum() {
		return allNum;
	}

	public void setAllNum(Long allNum) {
		this.allNum = allNum;
	}

	public Long getNotCheckOutNum() {
		return notCheckOutNum;
	}

	public void setNotCheckOutNum(Long notCheckOutNum) {
		this.notCheckOutNum = notCheckOutNum;
	}

	public Long getNotCheckOutAmount() {
		return notCheckOutAmount;
	}

	public void setNotCheckOutAmount(Long notCheckOutAmount) {
		this.notCheckOutAmount = notCheckOutAmount;
	}

	public Long getNotReceivedNum() {
		return notReceivedNum;
	}

	/**
	 * Accepts null, which replaces the 0 default.
	 */
	public void setNotReceivedNum(Long notReceivedNum) {
		this.notReceivedNum = notReceivedNum;
	}

	public Long getNotReceivedAmount() {
		return notReceivedAmount;
	}

	public void setNotReceivedAmount(Long notReceivedAmount) {
		this.notReceivedAmount = notReceivedAmount;
	}

	public Long getReceivedNum() {
		return receivedNum;
	}

	public void setReceivedNum(Long receivedNum) {
		this.receivedNum = receivedNum;
	}

	public Long getReceivedAmount() {
		return receivedAmount;
	}

	public void setReceivedAmount(Long receivedAmount) {
		this.receivedAmount = receivedAmount;
	}

	public Long getCheckOutNum() {
		return checkOutNum;
	}

	public void setCheckOutNum(Long checkOutNum) {
		this.checkOutNum = checkOutNum;
	}

	public Long getCheckOutAmount() {
		return checkOutAmount;
	}

	public void setCheckOutAmount(Long checkOutAmount) {
		this.checkOutAmount = checkOutAmount;
	}

	public Long getAllAmount() {
		return allAmount;
	}

	public void setAllAmount(Long allAmount) {
		this.allAmount = allAmount;
	}

}
