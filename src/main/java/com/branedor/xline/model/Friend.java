/*
 * Holds a name, phone and user id as a bean. The user id is a Long that reads null until set.
 */
package com.branedor.xline.model;

public class Friend extends BaseModel {

	private static final long serialVersionUID = 1546269447705343909L;

	private String name;

	private String phone;

	private Long userId;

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

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

}
