/*
 * Holds a list of user ids, a CostType and a start and end Date.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.CostType;
import java.util.Date;
import java.util.List;

public class CheckedTicketCondition extends BaseModel {

	private static final long serialVersionUID = -2694979049701789301L;

	private List<Long> checkedUserIdList;

	private CostType costType;

	/**
	 * endTime and startTime are not compared, so an end before the start is kept as given.
	 */
	private Date endTime;

	private Date startTime;

	/**
	 * Returns the stored list itself, so callers can change it in place.
	 */
	public List<Long> getCheckedUserIdList() {
		return checkedUserIdList;
	}

	public void setCheckedUserIdList(List<Long> checkedUserIdList) {
		this.checkedUserIdList = checkedUserIdList;
	}

	public CostType getCostType() {
		return costType;
	}

	public void setCostType(CostType costType) {
		this.costType = costType;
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
