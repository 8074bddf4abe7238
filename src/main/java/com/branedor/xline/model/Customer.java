/*
 * Carries one customer's identity, contact details, classification, remark and ticket totals as a
 * mutable bean. Every field is a reference type, so each reads null until its setter runs.
 */
package com.branedor.xline.model;

import java.util.List;

public class Customer extends BaseModel {

	private static final long serialVersionUID = 1382451082171588495L;

	private String classification;

	private String companyName;

	private Long id;

	private String name;

	private String phone;

	/**
	 * Kept beside the single phone field, and nothing here keeps the two in step, so a caller can
	 * set one without the other.
	 */
	private List<String> phoneList;

	private String remark;

	/**
	 * Both totals are Long objects, and unboxing one that was never set throws
	 * NullPointerException.
	 */
	private Long ticketCountTotal;

	private Long ticketMoneyTotal;

	public String getClassification() {
		return classification;
	}

	public void setClassification(String classification) {
		this.classification = classification;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public List<String> getPhoneList() {
		return phoneList;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getPhoneList.
	 */
	public void setPhoneList(List<String> phoneList) {
		this.phoneList = phoneList;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Long getTicketCountTotal() {
		return ticketCountTotal;
	}

	public void setTicketCountTotal(Long ticketCountTotal) {
		this.ticketCountTotal = ticketCountTotal;
	}

	public Long getTicketMoneyTotal() {
		return ticketMoneyTotal;
	}

	public void setTicketMoneyTotal(Long ticketMoneyTotal) {
		this.ticketMoneyTotal = ticketMoneyTotal;
	}

}
