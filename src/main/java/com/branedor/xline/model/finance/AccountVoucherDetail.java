/*
 * Carries one ticket's row within a voucher detail: ticket identity and time, consignee and cargo,
 * several money fields, and who settled the return receipt and when. Every field is a wrapper or
 * reference type, so each may be null when left unset. The class has only getters and setters and
 * does no arithmetic between the amounts.
 */
package com.branedor.xline.model.finance;

import com.branedor.xline.model.BaseModel;

import java.util.Date;

public class AccountVoucherDetail extends BaseModel {

	private static final long serialVersionUID = -7238056195299814270L;
	
	//账单ID
	private Long ticketId;
	//运单自动编号
	private String ticketAutoCode;
	//是否删除  true-是,false-否
	private Boolean deleted;
	//运单时间
	private Date ticketCreateTime;
	// 收货人姓名
	private String consigneeUserName;
	// 货品名称
	private String cargoName;
	// /货物数量
	private Long cargoCount;
	// 运费
	private Long freight;
	// 垫付金额
	private Long advance;
	// 货款金额
	private Long paymentForCargo;
	//回单结算人员id
	private Long backSettlementUserId;
	//回单结算人员姓名
	private String backSettlementUserName;
	//回单结算日期
	private Date backSettlementDate;
	//结款总金额
	private Long settlementAmount;
	//余额
	private Long balance;
	
	public Long getTicketId() {
		return ticketId;
	}
	public void setTicketId(Long ticketId) {
		this.ticketId = ticketId;
	}
	public String getConsigneeUserName() {
		return consigneeUserName;
	}
	public void setConsigneeUserName(String consigneeUserName) {
		this.consigneeUserName = consigneeUserName;
	}
	public String getCargoName() {
		return cargoName;
	}
	public void setCargoName(String cargoName) {
		this.cargoName = cargoName;
	}
	/**
	 * Cargo count and the money fields after it are Long whole numbers with no fractional part,
	 * and the class keeps whatever scale the caller stored.
	 */
	public Long getCargoCount() {
		return cargoCount;
	}
	public void setCargoCount(Long cargoCount) {
		this.cargoCount = cargoCount;
	}
	public Long getFreight() {
		return freight;
	}
	public void setFreight(Long freight) {
		this.freight = freight;
	}
	public Long getAdvance() {
		return advance;
	}
	public void setAdvance(Long advance) {
		this.advance = advance;
	}
	public Long getPaymentForCargo() {
		return paymentForCargo;
	}
	public void setPaymentForCargo(Long paymentForCargo) {
		this.paymentForCargo = paymentForCargo;
	}
	public Date getTicketCreateTime() {
		return ticketCreateTime;
	}
	public void setTicketCreateTime(Date ticketCreateTime) {
		this.ticketCreateTime = ticketCreateTime;
	}
	public String getTicketAutoCode() {
		return ticketAutoCode;
	}
	/**
	 * Returns a Boolean wrapper, so the value can be null as well as true or false. Unboxing it
	 * directly in a condition throws a NullPointerException when the flag was never set.
	 */
	public Boolean getDeleted() {
		return deleted;
	}
	public void setDeleted(Boolean deleted) {
		this.deleted = deleted;
	}
	public Long getBackSettlementUserId() {
		return backSettlementUserId;
	}
	public void setBackSettlementUserId(Long backSettlementUserId) {
		this.backSettlementUserId = backSettlementUserId;
	}
	public String getBackSettlementUserName() {
		return backSettlementUserName;
	}
	public void setBackSettlementUserName(String backSettlementUserName) {
		this.backSettlementUserName = backSettlementUserName;
	}
	public Date getBackSettlementDate() {
		return backSettlementDate;
	}
	public void setBackSettlementDate(Date backSettlementDate) {
		this.backSettlementDate = backSettlementDate;
	}
	/**
	 * This setter pairs with getTicketAutoCode further up despite the distance, because bean tools
	 * match them by the shared ticketAutoCode property name.
	 */
	public void setTicketAutoCode(String ticketAutoCode) {
		this.ticketAutoCode = ticketAutoCode;
	}
	public Long getSettlementAmount() {
		return settlementAmount;
	}
	public void setSettlementAmount(Long settlementAmount) {
		this.settlementAmount = settlementAmount;
	}
	/**
	 * Balance is held on its own; nothing here recomputes it from freight, advance, cargo payment
	 * or settlement amount when those change.
	 */
	public Long getBalance() {
		return balance;
	}
	public void setBalance(Long balance) {
		this.balance = balance;
	}
	
}
