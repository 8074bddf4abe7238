/*
 * Holds one record of a waybill moved between sites: the waybill (by id and as an object), the
 * supplier, a cargo-info status text, the sending and receiving site names, the receiving site's
 * phone and address, two amounts each with its own PaymentStatus, the acting user and a time.
 * Every field is a plain getter/setter pair with no checks, so any value, null included, is stored
 * as given, and nothing keeps related fields in step.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.PaymentStatus;

import java.util.Date;

public class TransferedTicketSite extends BaseModel {
	  
	/**
	 * Fixed serialization version; if instances are serialized, changing it makes data written
	 * under the old value unreadable by this class.
	 */
	private static final long serialVersionUID = -7744319724909747958L;
	//中转运单id
	private Long transferId;
	//中转运单
	private Ticket ticket;
	//供应商
	private SupplierCompany supplier;
	//货物信息是否完整 正常、异常
	private String cargoInfoStatus;
	//从哪个网点中转过来的
	private String fromSiteName;
	//到哪个网点
	private String toSiteName;
	//代收款
	private Long receiveAmount;
	//代付款
	private Long payAmount;
	//代收款状态
	private PaymentStatus receiveStatus;
	//代付款状态
	private PaymentStatus payStatus;
	//到达网点电话
	private String toSitePhone;
	//到达网点地址
	private String toSiteAddress;
	//当前操作用户
	private User byUserId;
	//到车时间
	private Date transferTime;
	
	public String getToSiteName() {
		return toSiteName;
	}
	public void setToSiteName(String toSiteName) {
		this.toSiteName = toSiteName;
	}
	public String getFromSiteName() {
		return fromSiteName;
	}
	public void setFromSiteName(String fromSiteName) {
		this.fromSiteName = fromSiteName;
	}
	public String getCargoInfoStatus() {
		return cargoInfoStatus;
	}
	public void setCargoInfoStatus(String cargoInfoStatus) {
		this.cargoInfoStatus = cargoInfoStatus;
	}
	public Ticket getTicket() {
		return ticket;
	}
	/**
	 * Stores the Ticket object only; transferId is a separate field, and setting either one leaves
	 * the other unchanged.
	 */
	public void setTicket(Ticket ticket) {
		this.ticket = ticket;
	}
	public SupplierCompany getSupplier() {
		return supplier;
	}
	public void setSupplier(SupplierCompany supplier) {
		this.supplier = supplier;
	}
	
	public Long getReceiveAmount() {
		return receiveAmount;
	}
	/**
	 * Boxed Long, so an unset amount reads as null rather than zero, and unboxing it in arithmetic
	 * throws NullPointerException.
	 */
	public void setReceiveAmount(Long receiveAmount) {
		this.receiveAmount = receiveAmount;
	}
	public Long getPayAmount() {
		return payAmount;
	}
	public void setPayAmount(Long payAmount) {
		this.payAmount = payAmount;
	}
	public PaymentStatus getReceiveStatus() {
		return receiveStatus;
	}
	/**
	 * The status is kept apart from receiveAmount; setting one never changes the other.
	 */
	public void setReceiveStatus(PaymentStatus receiveStatus) {
		this.receiveStatus = receiveStatus;
	}
	public PaymentStatus getPayStatus() {
		return payStatus;
	}
	public void setPayStatus(PaymentStatus payStatus) {
		this.payStatus = payStatus;
	}
    public Date getTransferTime() {
        return transferTime;
    }
    /**
     * Stores the caller's Date reference itself, not a copy, so later changes to that Date object
     * show through getTransferTime.
     */
    public void setTransferTime(Date transferTime) {
        this.transferTime = transferTime;
    }
	public Long getTransferId() {
		return transferId;
	}
	public void setTransferId(Long transferId) {
		this.transferId = transferId;
	}
	public String getToSitePhone() {
		return toSitePhone;
	}
	public void setToSitePhone(String toSitePhone) {
		this.toSitePhone = toSitePhone;
	}
	public String getToSiteAddress() {
		return toSiteAddress;
	}
	public void setToSiteAddress(String toSiteAddress) {
		this.toSiteAddress = toSiteAddress;
	}
	public User getByUserId() {
		return byUserId;
	}
	/**
	 * Takes a whole User object rather than a numeric id.
	 */
	public void setByUserId(User byUserId) {
		this.byUserId = byUserId;
	}
}
