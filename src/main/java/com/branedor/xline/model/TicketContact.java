/*
 * Contact attached to a ticket, made of name, phone, customer company name, address and
 * locationCode, a ContactType that tells which kind of contact it is, and a list of Cargo. Every
 * field starts null and is stored and returned unchanged by plain accessors.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.ContactType;
import java.util.List;

public class TicketContact extends BaseModel {

	private static final long serialVersionUID = 4339143262705940134L;

	private String address;

	/**
	 * Not initialised, so callers reading it must handle null as well as an empty list.
	 */
	private List<Cargo> cargoInfos;

	private ContactType contactType;

	private String customerCompanyName;

	private String locationCode;

	private String name;

	private String phone;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public List<Cargo> getCargoInfos() {
		return cargoInfos;
	}

	public void setCargoInfos(List<Cargo> cargoInfos) {
		this.cargoInfos = cargoInfos;
	}

	public ContactType getContactType() {
		return contactType;
	}

	public void setContactType(ContactType contactType) {
		this.contactType = contactType;
	}

	public String getCustomerCompanyName() {
		return customerCompanyName;
	}

	public void setCustomerCompanyName(String customerCompanyName) {
		this.customerCompanyName = customerCompanyName;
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
