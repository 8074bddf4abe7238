/*
 * Records one cost item as a planned amount next to an actual amount, together with two users and
 * two timestamps. The class only stores these values and checks no relation between them.
 */
package com.branedor.xline.model;

import java.util.Date;

public class CostCheck extends BaseModel {
	private static final long serialVersionUID = -2244177749599381629L;
	/**
	 * Both amounts are Long, so an unset actual amount (null) is distinct from an actual amount of
	 * zero.
	 */
	private Long planAmount;
	private Long actualAmount;

	private User byUser;
	private User handleUser;
	private Date actTime;
	private Date checkTime;

	public Long getPlanAmount() {
		return planAmount;
	}

	public void setPlanAmount(Long planAmount) {
		this.planAmount = planAmount;
	}

	public Long getActualAmount() {
		return actualAmount;
	}

	public void setActualAmount(Long actualAmount) {
		this.actualAmount = actualAmount;
	}

	public User getByUser() {
		return byUser;
	}

	public void setByUser(User byUser) {
		this.byUser = byUser;
	}

	public User getHandleUser() {
		return handleUser;
	}

	public void setHandleUser(User handleUser) {
		this.handleUser = handleUser;
	}

	public Date getActTime() {
		return actTime;
	}

	public void setActTime(Date actTime) {
		this.actTime = actTime;
	}

	public Date getCheckTime() {
		return checkTime;
	}

	public void setCheckTime(Date checkTime) {
		this.checkTime = checkTime;
	}
}
