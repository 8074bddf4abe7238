/*
 * Carries a content string together with several selectors over customers: an id list, a
 * classification list, a type string and an all flag.
 */
package com.branedor.xline.model;

import java.util.List;

public class CustomerSms extends BaseModel {

	private static final long serialVersionUID = -943071415952996348L;

	private List<String> classificationList;

	private String content;

	/**
	 * Nothing here relates this list to isAll or the other selectors, so combining them is up to
	 * the caller.
	 */
	private List<Long> customerIdList;

	private String customerType;

	/**
	 * A Boolean object with three states: true, false, and null when never set. Unboxing null
	 * throws NullPointerException.
	 */
	private Boolean isAll;

	public List<String> getClassificationList() {
		return classificationList;
	}

	public void setClassificationList(List<String> classificationList) {
		this.classificationList = classificationList;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<Long> getCustomerIdList() {
		return customerIdList;
	}

	public void setCustomerIdList(List<Long> customerIdList) {
		this.customerIdList = customerIdList;
	}

	public String getCustomerType() {
		return customerType;
	}

	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}

	public Boolean getIsAll() {
		return isAll;
	}

	public void setIsAll(Boolean isAll) {
		this.isAll = isAll;
	}

}
