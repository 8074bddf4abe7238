/*
 * Collects one person's money totals from ticketing. Transfer freight, cargo payments and monthly
 * settlement each have a receive field and a pay field that are kept apart and never netted, so
 * the class computes no balance. Every amount is a Long with no default, so a total that was never
 * filled reads null rather than 0, and readers must allow for that before doing arithmetic.
 */
package com.branedor.xline.model;

/**
 *   个人开单钱的统计
 */
public class PersonalTicketMoneyTotal extends BaseModel {

	private static final long serialVersionUID = -6493520122639308083L;
	/** 借款金额 */
	private Long borrowAmount;
	/** 运费 */
	private Long freightAmount;
	/** 预付运费 */
	private Long advanceAmount;	
	/** 接收中转费 */
	private Long receiveTransferFreightAmount;	
	/** 支付中转费*/
	private Long payTransferFreight;	
	/** 支付返点费*/
	private Long payRebateAmount;	
	/** 接收保险费*/
	private Long receiveInsuranceFeeAmount;	
	/** 接收货款*/
	private Long receivePaymentForCargo;	
	/** 支付货款*/
	private Long payPaymentForCargo;	
	/** 支付月结款*/
	private Long payKeepAccount;	
	/** 接收月结款*/
	private Long receiveKeepAccount;	
	public Long getBorrowAmount() {
		return borrowAmount;
	}
	public void setBorrowAmount(Long borrowAmount) {
		this.borrowAmount = borrowAmount;
	}
	public Long getFreightAmount() {
		return freightAmount;
	}
	public void setFreightAmount(Long freightAmount) {
		this.freightAmount = freightAmount;
	}
	public Long getAdvanceAmount() {
		return advanceAmount;
	}
	public void setAdvanceAmount(Long advanceAmount) {
		this.advanceAmount = advanceAmount;
	}

	/**
	 * The received transfer freight is stored separately from payTransferFreight; the difference
	 * between the two is not kept anywhere in this class.
	 */
	public Long getReceiveTransferFreightAmount() {
		return receiveTransferFreightAmount;
	}
	public void setReceiveTransferFreightAmount(Long receiveTransferFreightAmount) {
		this.receiveTransferFreightAmount = receiveTransferFreightAmount;
	}

	public Long getPayTransferFreight() {
		return payTransferFreight;
	}
	public void setPayTransferFreight(Long payTransferFreight) {
		this.payTransferFreight = payTransferFreight;
	}
	
	public Long getPayRebateAmount() {
		return payRebateAmount;
	}
	public void setPayRebateAmount(Long payRebateAmount) {
		this.payRebateAmount = payRebateAmount;
	}

	public Long getReceiveInsuranceFeeAmount() {
		return receiveInsuranceFeeAmount;
	}
	public void setReceiveInsuranceFeeAmount(Long receiveInsuranceFeeAmount) {
		this.receiveInsuranceFeeAmount = receiveInsuranceFeeAmount;
	}
	/**
	 * The cargo-payment getters and setters are interleaved here, but each one reads or writes
	 * only its own field, so the pay and receive values never share storage.
	 */
	public Long getPayPaymentForCargo() {
		return payPaymentForCargo;
	}
	public Long getReceivePaymentForCargo()
	{
		return receivePaymentForCargo;
	}
	public void setPayPaymentForCargo(Long payPaymentForCargo) {
		this.payPaymentForCargo = payPaymentForCargo;
	}
	public void setReceivePaymentForCargo(Long receivePaymentForCargo) {
		this.receivePaymentForCargo = receivePaymentForCargo;
	}
	/**
	 * The monthly-settlement pair follows the same pattern: payKeepAccount and receiveKeepAccount
	 * are set independently, and a null in one does not affect the other.
	 */
	public Long getPayKeepAccount() {
		return payKeepAccount;
	}
	public void setPayKeepAccount(Long payKeepAccount) {
		this.payKeepAccount = payKeepAccount;
	}
	public Long getReceiveKeepAccount() {
		return receiveKeepAccount;
	}
	public void setReceiveKeepAccount(Long receiveKeepAccount) {
		this.receiveKeepAccount = receiveKeepAccount;
	}
	
}
