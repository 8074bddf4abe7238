/*
 * Registration input with a name, phone and password, all plain strings.
 */
package com.branedor.xline.model;

public class UserRegister extends BaseModel {

	private static final long serialVersionUID = 761529853233444827L;

	private String name;

	/**
	 * Stored exactly as the caller set it, with no change in the setter.
	 */
	private String password;

	private String phone;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
