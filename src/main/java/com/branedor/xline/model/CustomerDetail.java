/*
 * Bundles a customer's totals, linked customers, phone numbers and shipper addresses into one
 * bean, holding each list by reference rather than copying it.
 */
package com.branedor.xline.model;

import java.util.List;

public class CustomerDetail extends BaseModel {

	private static final long serialVersionUID = 410188615195375651L;

	private CustomerTotal customerTotal;

	/**
	 * Each list field is null until its setter runs, so code reading it must check for null before
	 * iterating.
	 */
	private List<Customer> linkCustomerList;

	private List<String> phoneList;

	private List<Address> shipperAddressList;

	public CustomerTotal getCustomerTotal() {
		return customerTotal;
	}

	/**
	 * Stores the given CustomerTotal object itself, so later edits to it are seen here.
	 */
	public void setCustomerTotal(CustomerTotal customerTotal) {
		this.customerTotal = customerTotal;
	}

	public List<Customer> getLinkCustomerList() {
		return linkCustomerList;
	}

	public void setLinkCustomerList(List<Customer> linkCustomerList) {
		this.linkCustomerList = linkCustomerList;
	}

	public List<String> getPhoneList() {
		return phoneList;
	}

	public void setPhoneList(List<String> phoneList) {
		this.phoneList = phoneList;
	}

	public List<Address> getShipperAddressList() {
		return shipperAddressList;
	}

	public void setShipperAddressList(List<Address> shipperAddressList) {
		this.shipperAddressList = shipperAddressList;
	}

}
