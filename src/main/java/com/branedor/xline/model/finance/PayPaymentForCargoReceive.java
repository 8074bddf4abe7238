/*
 * Groups a ticket id, three Long amounts, an account id, a handling user id, a time, a reason
 * string and a DerateType value. Unlike most classes here it extends nothing, so it has only these
 * fields and their accessors.
 */
package com.branedor.xline.model.finance;

import com.branedor.xline.enums.DerateType;

import java.util.Date;

public class PayPaymentForCargoReceive {
	
	private Long ticketId;
	/**
	 * The three amounts are separate Long wrappers, so each can be null; no total or difference is
	 * derived from them here.
	 */
	private Long paymentForCargo;
	private Long feeIncome;
	private Long actualFreight;
	private Long accountinfoId;
	private Long handleUserId;
	private Date payPaymentTime;
	private String reson;
	/**
	 * Held as the DerateType enum, so only its declared constants or null can be stored.
	 */
	private DerateType derateType;
	public DerateType getDerateType() {
		return derateType;
	}
	public void setDerateType(DerateType derateType) {
		this.derateType = derateType;
	}
	public String getReson() {
		return reson;
	}
	public void setReson(String reson) {
		this.reson = reson;
	}
	public Long getAccountinfoId() {
		return accountinfoId;
	}
	public void setAccountinfoId(Long accountinfoId) {
		this.accountinfoId = accountinfoId;
	}
	public Long getHandleUserId() {
		return handleUserId;
	}
	public void setHandleUserId(Long handleUserId) {
		this.handleUserId = handleUserId;
	}
	
	public Date getPayPaymentTime() {
		return payPaymentTime;
	}
	public void setPayPaymentTime(Date payPaymentTime) {
		this.payPaymentTime = payPaymentTime;
	}
	public Long getTicketId() {
		return ticketId;
	}
	public void setTicketId(Long ticketId) {
		this.ticketId = ticketId;
	}
	public Long getPaymentForCargo() {
		return paymentForCargo;
	}
	public void setPaymentForCargo(Long paymentForCargo) {
		this.paymentForCargo = paymentForCargo;
	}
	public Long getFeeIncome() {
		return feeIncome;
	}
	public void setFeeIncome(Long feeIncome) {
		this.feeIncome = feeIncome;
	}
	public Long getActualFreight() {
		return actualFreight;
	}
	public void setActualFreight(Long actualFreight) {
		this.actualFreight = actualFreight;
	}
}
