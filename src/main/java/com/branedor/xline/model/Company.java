/*
 * Holds a company id and name with a contact name and phone, all nullable with plain accessors.
 */
package com.branedor.xline.model;

public class Company extends BaseModel {

	private static final long serialVersionUID = 2365077339048800664L;

	private String contactName;

	private String contactPhone;

	/**
	 * Boxed Long; null means unset, and no uniqueness is enforced here.
	 */
	private Long id;

	private String name;

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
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

}
