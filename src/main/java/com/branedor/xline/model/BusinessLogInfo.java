/*
 * Groups a list of Businesslog field changes with the acting user's name and a creation time.
 */
package com.branedor.xline.model;

import java.util.Date;
import java.util.List;

public class BusinessLogInfo extends BaseModel {

	private static final long serialVersionUID = 45451593887984069L;

	/**
	 * Getter and setter pass the list by reference; a null list and an empty list stay distinct.
	 */
	private List<Businesslog> businesslog;

	private String byUserName;

	private Date createTime;

	public List<Businesslog> getBusinesslog() {
		return businesslog;
	}

	public void setBusinesslog(List<Businesslog> businesslog) {
		this.businesslog = businesslog;
	}

	public String getByUserName() {
		return byUserName;
	}

	public void setByUserName(String byUserName) {
		this.byUserName = byUserName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

}
