/*
 * Holds a company name and a user name. Both strings start null and are read and written only
 * through plain getters and setters, with no checks.
 */
package com.branedor.xline.model;

public class ReciverAccount extends BaseModel {

	private static final long serialVersionUID = 511256585698073393L;

	private String companyName;

	private String userName;

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
