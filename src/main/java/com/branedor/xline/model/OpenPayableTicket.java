/*
 * Holds the payable amounts of one billing record as whole Long values that each start at zero.
 * getTotalAmount returns a total set through setTotalAmount, and when the stored total is 0 it
 * derives one from the advance and the transfer charge instead.
 */
package com.branedor.xline.model;

import java.util.Date;

/**
 * 应付金额
 */
public class OpenPayableTicket extends BaseModel {

	private static final long serialVersionUID = 74680955639619804L;

	private Date createTime;
	/**业务产生的总费用*/
	private  Long openPayableAdvance = 0L;
	/**开单中转费预付【开单业务产生的】*/
	private  Long openPayableTransferCharge = 0L;
	/** 合计应付，为0时按各项之和计算 */
	private Long totalAmount = 0L;
	

	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Long getOpenPayableAdvance() {
		return openPayableAdvance;
	}
	public void setOpenPayableAdvance(Long openPayableAdvance) {
		this.openPayableAdvance = openPayableAdvance;
	}
	public Long getOpenPayableTransferCharge() {
		return openPayableTransferCharge;
	}
	public void setOpenPayableTransferCharge(Long openPayableTransferCharge) {
		this.openPayableTransferCharge = openPayableTransferCharge;
	}
	public Long getTotalAmount() {
		// A stored total of 0 counts as unset, so the getter sums the two parts: advance 300 and
		// transfer charge 50 give 350, while a set total of 400 is returned as is.
		return (this.totalAmount == 0 ? openPayableAdvance + openPayableTransferCharge : this.totalAmount);
	}
	public void setTotalAmount(Long totalAmount) {
		this.totalAmount = totalAmount;
	}

}
