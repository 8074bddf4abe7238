/*
 * Describes one ticket received through a transfer. It ties the underlying Ticket and its
 * transfer-ticket id and code to the sending company and users, the time, the payment type, the
 * TransferStatus and the received and paid charges. The class only stores these references and
 * neither loads nor checks them, so any of them may be null.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.enums.TransferStatus;

import java.util.Date;

public class ReceiveTicketTransfer extends BaseModel {

	private static final long serialVersionUID = 8625880789011216168L;

	/**
	 * Set independently of transferTicketId; the class keeps the two ids as separate fields.
	 */
	private Long id;

	private Ticket ticket;

	private LogisticsCompany fromCompany;

	/**
	 * The field is named Time with a capital T, but getTime and setTime expose it as a property
	 * named time.
	 */
	private Date Time;

	private PaymentType paymentType;

	/** 转运单ID */
	private  Long transferTicketId;

	/** 转运单号 */
	private String transferTicketCode;
 
	/**来自企业的两个对象 开始和目的企业*/
	private User fromCompanyByUserId;
	private User  toCompanyByUserId;

	/** 目的地到达 已经到达 已转出 */
	private TransferStatus status;
	/**
	 * 接收费用
	 */
	private Long receiveCharge;
	/**
	 * 支付费用
	 */
	private Long payCharge;
	

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Ticket getTicket() {
		return ticket;
	}
	public void setTicket(Ticket ticket) {
		this.ticket = ticket;
	}
	public LogisticsCompany getFromCompany() {
		return fromCompany;
	}
	public void setFromCompany(LogisticsCompany fromCompany) {
		this.fromCompany = fromCompany;
	}
	public Date getTime() {
		return Time;
	}
	public void setTime(Date time) {
		Time = time;
	}
	public PaymentType getPaymentType() {
		return paymentType;
	}
	public void setPaymentType(PaymentType paymentType) {
		this.paymentType = paymentType;
	}
	public Long getTransferTicketId() {
		return transferTicketId;
	}
	public void setTransferTicketId(Long transferTicketId) {
		this.transferTicketId = transferTicketId;
	}
	public String getTransferTicketCode() {
		return transferTicketCode;
	}
	public void setTransferTicketCode(String transferTicketCode) {
		this.transferTicketCode = transferTicketCode;
	}
	public User getFromCompanyByUserId() {
		return fromCompanyByUserId;
	}
	public void setFromCompanyByUserId(User fromCompanyByUserId) {
		this.fromCompanyByUserId = fromCompanyByUserId;
	}
	public User getToCompanyByUserId() {
		return toCompanyByUserId;
	}
	public void setToCompanyByUserId(User toCompanyByUserId) {
		this.toCompanyByUserId = toCompanyByUserId;
	}
	public TransferStatus getStatus() {
		return status;
	}
	public void setStatus(TransferStatus status) {
		this.status = status;
	}
	public Long getReceiveCharge() {
		return receiveCharge;
	}
	public void setReceiveCharge(Long receiveCharge) {
		this.receiveCharge = receiveCharge;
	}
	public Long getPayCharge() {
		return payCharge;
	}
	public void setPayCharge(Long payCharge) {
		this.payCharge = payCharge;
	}

}
