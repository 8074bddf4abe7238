/*
 * Holds a contact's name, phone, address, company name, location code and linked customer id as a
 * plain bean whose fields start null and change only through its setters.
 */
package com.branedor.xline.model;

public class Contact extends BaseModel {

	/**
	 * Java serialization compares this value with the one recorded in a stream, so changing it
	 * makes Contact objects serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 145725045736639485L;

	private String address;

	private String companyName;

	private Long customerId;

	private String locationCode;

	private String name;

	private String phone;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public Long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}

	public String getLocationCode() {
		return locationCode;
	}

	public void setLocationCode(String locationCode) {
		this.locationCode = locationCode;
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
