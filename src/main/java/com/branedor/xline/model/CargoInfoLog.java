/*
 * Records one action string, a description and a creation time; the Date is stored by reference,
 * so later changes to it show through getCreateTime.
 */
package com.branedor.xline.model;

import java.util.Date;

public class CargoInfoLog extends BaseModel {

	private static final long serialVersionUID = 4310953204877595864L;

	private String action;

	private Date createTime;

	private String description;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
