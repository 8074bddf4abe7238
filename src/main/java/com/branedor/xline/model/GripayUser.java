/*
 * Links a User object to a gripayUserId string and a company name. The User is held by reference,
 * and every field is null until set.
 */
package com.branedor.xline.model;

public class GripayUser extends BaseModel {

	private static final long serialVersionUID = 3132515608879803930L;

	private String companyName;

	private String gripayUserId;

	private User user;

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getGripayUserId() {
		return gripayUserId;
	}

	public void setGripayUserId(String gripayUserId) {
		this.gripayUserId = gripayUserId;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

}
