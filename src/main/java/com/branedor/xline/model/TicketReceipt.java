/*
 * Records a receipt: when it was created, the User who handled it, an image URL, a remark, a
 * SignReceiptStatus and the Ticket it belongs to. Each accessor stores or returns the reference as
 * given, so a User or Ticket passed in stays shared with the caller.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.SignReceiptStatus;
import java.util.Date;

public class TicketReceipt extends BaseModel {

	private static final long serialVersionUID = -2730655453179240200L;

	private Date createTime;

	private User handleUser;

	private String imageUrl;

	private String remark;

	/**
	 * No default status is set, so this reads null until a setter runs.
	 */
	private SignReceiptStatus signReceiptStatus;

	private Ticket ticket;

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public User getHandleUser() {
		return handleUser;
	}

	public void setHandleUser(User handleUser) {
		this.handleUser = handleUser;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public SignReceiptStatus getSignReceiptStatus() {
		return signReceiptStatus;
	}

	public void setSignReceiptStatus(SignReceiptStatus signReceiptStatus) {
		this.signReceiptStatus = signReceiptStatus;
	}

	public Ticket getTicket() {
		return ticket;
	}

	public void setTicket(Ticket ticket) {
		this.ticket = ticket;
	}

}
