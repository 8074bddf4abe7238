/*
 * Report filter made of a StatisticalReportType, a start and an end Date, from and to Site
 * objects, and a list of ChildUser. Every field starts null and is set and read through plain
 * accessors. No method checks that startTime precedes endTime or that the two sites differ.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.StatisticalReportType;
import java.util.Date;
import java.util.List;

public class StatisticalReportCondition extends BaseModel {

	private static final long serialVersionUID = 942556632761493349L;

	private Date endTime;

	/**
	 * Stores a whole Site object, not an id, so the full Site a caller passes in is kept.
	 */
	private Site fromSite;

	private Date startTime;

	private StatisticalReportType statisticalReportType;

	private Site toSite;

	/**
	 * Null until set; null and an empty list stay distinct values.
	 */
	private List<ChildUser> userList;

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Site getFromSite() {
		return fromSite;
	}

	public void setFromSite(Site fromSite) {
		this.fromSite = fromSite;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public StatisticalReportType getStatisticalReportType() {
		return statisticalReportType;
	}

	public void setStatisticalReportType(StatisticalReportType statisticalReportType) {
		this.statisticalReportType = statisticalReportType;
	}

	public Site getToSite() {
		return toSite;
	}

	public void setToSite(Site toSite) {
		this.toSite = toSite;
	}

	public List<ChildUser> getUserList() {
		return userList;
	}

	public void setUserList(List<ChildUser> userList) {
		this.userList = userList;
	}

}
