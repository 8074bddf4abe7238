/*
 * Holds a customer's id, name, company, phone, type string and last ticket creation time as a
 * mutable bean.
 */
package com.branedor.xline.model;

import java.util.Date;

public class CustomerInfo extends BaseModel {

	private static final long serialVersionUID = -4228885716054979864L;

	private String companyName;

	/**
	 * A free string, not an enum, so no set of allowed values is enforced here.
	 */
	private String customerType;

	private Long id;

	/**
	 * java.util.Date is mutable and stored by reference, so changing the Date passed to the setter
	 * also changes this field.
	 */
	private Date lastCreateTicketTime;

	private String name;

	private String phone;

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCustomerType() {
		return customerType;
	}

	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getLastCreateTicketTime() {
		return lastCreateTicketTime;
	}

	public void setLastCreateTicketTime(Date lastCreateTicketTime) {
		this.lastCreateTicketTime = lastCreateTicketTime;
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

}
