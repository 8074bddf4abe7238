/*
 * Holds a list of user ids with a start and end Date.
 */
package com.branedor.xline.model;

import java.util.Date;
import java.util.List;

public class CheckedBorrowCondition extends BaseModel {

	private static final long serialVersionUID = 6531646080583839811L;

	/**
	 * Stored by reference; null and empty lists are distinct values, and duplicates in the list
	 * are kept.
	 */
	private List<Long> checkedUserIdList;

	private Date endTime;

	private Date startTime;

	public List<Long> getCheckedUserIdList() {
		return checkedUserIdList;
	}

	public void setCheckedUserIdList(List<Long> checkedUserIdList) {
		this.checkedUserIdList = checkedUserIdList;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
}
