/*
 * Real-name result data on BaseModel: an ID card number, a name and perAuthStatus, all Strings
 * passed through plain accessors. No status values are defined or checked here, so callers compare
 * perAuthStatus against strings of their own.
 */
package com.branedor.xline.model.pay;

import com.branedor.xline.model.BaseModel;

public class RealnameInfo extends BaseModel {

	private static final long serialVersionUID = 4367606521493040628L;

	private String idCardNum;

	private String name;

	private String perAuthStatus;

	public String getIdCardNum() {
		return idCardNum;
	}

	public void setIdCardNum(String idCardNum) {
		this.idCardNum = idCardNum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPerAuthStatus() {
		return perAuthStatus;
	}

	public void setPerAuthStatus(String perAuthStatus) {
		this.perAuthStatus = perAuthStatus;
	}

}
