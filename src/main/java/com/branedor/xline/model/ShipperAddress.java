/*
 * Shipper address record: contact name, phone, company name, a text address and a separate
 * locationCode. Fields start null, and the accessors store and return them unchanged without
 * validating the code or the phone format.
 */
package com.branedor.xline.model;

public class ShipperAddress extends BaseModel {

	private static final long serialVersionUID = 1672549709247620293L;

	private String address;

	private String companyName;

	/**
	 * A code string kept apart from the text address; nothing in this class ties the two together.
	 */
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
