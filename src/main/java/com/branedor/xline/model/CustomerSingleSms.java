/*
 * Carries a text content, one customer id and a list of phone numbers as a mutable bean.
 */
package com.branedor.xline.model;

import java.util.List;

public class CustomerSingleSms extends BaseModel {

	private static final long serialVersionUID = -2657982954798812078L;

	private String content;

	private Long customerId;

	/**
	 * Held by reference and null until set, so callers must tell null apart from an empty list.
	 */
	private List<String> phoneList;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}

	public List<String> getPhoneList() {
		return phoneList;
	}

	public void setPhoneList(List<String> phoneList) {
		this.phoneList = phoneList;
	}

}
