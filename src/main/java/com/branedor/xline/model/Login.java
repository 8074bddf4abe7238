/*
 * Carries a phone, a password string and a nested Device object, each stored as given and null
 * until set.
 */
package com.branedor.xline.model;

public class Login extends BaseModel {

	private static final long serialVersionUID = 487500791161132006L;

	/**
	 * Held by reference, so edits made to the Device after setDevice show here.
	 */
	private Device device;

	private String password;

	private String phone;

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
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
