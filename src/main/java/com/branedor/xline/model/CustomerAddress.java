/*
 * Pairs an address string with a customer id, a record id and a count, as a bean whose setters
 * store values unchanged.
 */
package com.branedor.xline.model;

public class CustomerAddress extends BaseModel {

	private static final long serialVersionUID = 125685893759229835L;

	private String address;

	/**
	 * Null until set, and nothing here rejects zero or negative values.
	 */
	private Long count;

	private Long customerId;

	private Long id;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Long getCount() {
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
	}

	public Long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

}
