/*
 * An invitation record: its id, the inviting user's name and the time it was agreed to.
 */
package com.branedor.xline.model;

import java.util.Date;

public class WhoInviteMe extends BaseModel {

	private static final long serialVersionUID = -1283589366132250162L;

	/**
	 * A plain Date with no default; it reads null while unset.
	 */
	private Date agreeTime;

	private Long id;

	private String inviteUserName;

	public Date getAgreeTime() {
		return agreeTime;
	}

	public void setAgreeTime(Date agreeTime) {
		this.agreeTime = agreeTime;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getInviteUserName() {
		return inviteUserName;
	}

	public void setInviteUserName(String inviteUserName) {
		this.inviteUserName = inviteUserName;
	}

}
