/*
 * A withdrawal entry: amount, amount type, creation time, order status and remarks.
 */
package com.branedor.xline.model;

import java.util.Date;

public class WithdrawStatus extends BaseModel {

	private static final long serialVersionUID = -1180797711355890408L;

	/**
	 * Held as a whole-number Long whose unit is not fixed here; type and status beside it are free
	 * strings, not enums.
	 */
	private Long amount;

	private String amountType;

	private Date createTime;

	private String orderStatus;

	private String remarks;

	public Long getAmount() {
		return amount;
	}

	public void setAmount(Long amount) {
		this.amount = amount;
	}

	public String getAmountType() {
		return amountType;
	}

	public void setAmountType(String amountType) {
		this.amountType = amountType;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

}
