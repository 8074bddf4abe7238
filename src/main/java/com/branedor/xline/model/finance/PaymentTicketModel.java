/*
 * Groups a list of tickets with account and subject objects, a cost type, a reduction type and
 * reason, a user, a date, a voucher number and three amounts. totalAmount, paymentForCargo and
 * goodsMoneyFreight are each stored as set. No method sums the ticket list or checks the amounts
 * against each other.
 */
package com.branedor.xline.model.finance;

import com.branedor.xline.enums.DerateType;
import com.branedor.xline.model.BaseModel;
import com.branedor.xline.model.Ticket;

import java.util.Date;
import java.util.List;

public class PaymentTicketModel  extends BaseModel{
	private String reson;
	private DerateType derateType;
	private String costType;
	private AccountinfoMode accountinfoMode;
	private Accountsubject accountsubject;
	private Long totalAmount;//合计金额
	/**
	 * java.util.Date is mutable, and the getter hands out the same instance, so a caller that
	 * changes it changes this model's date.
	 */
	private Date date;//时间
	private Long userId;
	/**
	 * Declared without an access modifier, so classes in the same package can read or replace the
	 * list directly as well as through the accessors.
	 */
	List<Ticket> ticketList;
	private String manualVoucherNo;
	private Long paymentForCargo;//货款
	private Long goodsMoneyFreight;//运费
	
	public String getReson() {
		return reson;
	}
	public void setReson(String reson) {
		this.reson = reson;
	}
	public DerateType getDerateType() {
		return derateType;
	}
	public void setDerateType(DerateType derateType) {
		this.derateType = derateType;
	}
	public String getCostType() {
		return costType;
	}
	public void setCostType(String costType) {
		this.costType = costType;
	}
	public AccountinfoMode getAccountinfoMode() {
		return accountinfoMode;
	}
	public void setAccountinfoMode(AccountinfoMode accountinfoMode) {
		this.accountinfoMode = accountinfoMode;
	}
	public Accountsubject getAccountsubject() {
		return accountsubject;
	}
	public void setAccountsubject(Accountsubject accountsubject) {
		this.accountsubject = accountsubject;
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public Long getUserId() {
		return userId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	public String getManualVoucherNo() {
		return manualVoucherNo;
	}
	public void setManualVoucherNo(String manualVoucherNo) {
		this.manualVoucherNo = manualVoucherNo;
	}
	public Long getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(Long totalAmount) {
		this.totalAmount = totalAmount;
	}
	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object.
	 */
	public List<Ticket> getTicketList() {
		return ticketList;
	}
	public void setTicketList(List<Ticket> ticketList) {
		this.ticketList = ticketList;
	}
	public Long getPaymentForCargo() {
		return paymentForCargo;
	}
	public void setPaymentForCargo(Long paymentForCargo) {
		this.paymentForCargo = paymentForCargo;
	}
	public Long getGoodsMoneyFreight() {
		return goodsMoneyFreight;
	}
	public void setGoodsMoneyFreight(Long goodsMoneyFreight) {
		this.goodsMoneyFreight = goodsMoneyFreight;
	}
}
