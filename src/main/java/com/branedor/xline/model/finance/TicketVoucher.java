/*
 * Holds a voucher id, a ticket id and the id of the record relating them, along with a name, a
 * current amount, the voucher time, the handler's name, a deleted flag and a bill type. Only plain
 * getters and setters sit over these fields, with no derived values.
 */
package com.branedor.xline.model.finance;

import com.branedor.xline.model.BaseModel;

import java.util.Date;

public class TicketVoucher extends BaseModel {
	
	//账务凭证ID
	private Long accountVoucherid;
	//账务凭证与运单关联表自增ID
	private Long accountVoucherRelateId;
	//运单ID
	private Long ticketId;
	//运单自动编号
	private String businessName;
	//当前结余数
	private Long currentAmount;
	//凭证时间
	private Date voucherTime;
	//责任人(经手人)
	private String handleUser;
	//是否删除
	private Boolean deleted;
	//票据类型
	private String billType;
	
	public String getBillType() {
		return billType;
	}
	public void setBillType(String billType) {
		this.billType = billType;
	}
	/**
	 * A Boolean wrapper, so the flag can be null as well as true or false; check for null before
	 * unboxing it.
	 */
	public Boolean getDeleted() {
		return deleted;
	}
	public void setDeleted(Boolean deleted) {
		this.deleted = deleted;
	}
	public Long getAccountVoucherid() {
		return accountVoucherid;
	}
	public void setAccountVoucherid(Long accountVoucherid) {
		this.accountVoucherid = accountVoucherid;
	}
	public Long getAccountVoucherRelateId() {
		return accountVoucherRelateId;
	}
	public void setAccountVoucherRelateId(Long accountVoucherRelateId) {
		this.accountVoucherRelateId = accountVoucherRelateId;
	}
	public Long getTicketId() {
		return ticketId;
	}
	public void setTicketId(Long ticketId) {
		this.ticketId = ticketId;
	}
	public String getBusinessName() {
		return businessName;
	}
	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}
	/**
	 * currentAmount is stored as given; this class does not recompute it from any voucher amount.
	 */
	public Long getCurrentAmount() {
		return currentAmount;
	}
	public void setCurrentAmount(Long currentAmount) {
		this.currentAmount = currentAmount;
	}
	public Date getVoucherTime() {
		return voucherTime;
	}
	public void setVoucherTime(Date voucherTime) {
		this.voucherTime = voucherTime;
	}
	/**
	 * The handler is kept as a name string, not as a user id like handleUserId in the query
	 * condition.
	 */
	public String getHandleUser() {
		return handleUser;
	}
	public void setHandleUser(String handleUser) {
		this.handleUser = handleUser;
	}

	
}
