/*
 * Slim user reference with id, name, phone and owning company id. TicketReceipt and
 * TicketTransport nest it as a value.
 */
package com.branedor.xline.model;

public class User extends BaseModel {

	private static final long serialVersionUID = 100369942076047766L;

	private Long companyId;

	private Long id;

	private String name;

	private String phone;

	public Long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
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

}
