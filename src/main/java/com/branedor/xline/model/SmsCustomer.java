/*
 * SMS record holding message content, a customer name and a send time. All three start null, and
 * sendTime is a java.util.Date held by reference, so changing that Date after setting it also
 * changes this object.
 */
package com.branedor.xline.model;

import java.util.Date;

public class SmsCustomer extends BaseModel {

	private static final long serialVersionUID = 2872350918145054647L;

	private String content;

	private String customerName;

	private Date sendTime;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

}
