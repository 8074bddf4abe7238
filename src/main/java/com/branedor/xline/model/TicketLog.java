/*
 * Holds one log entry: the time of an action, plus a short and a full text form. All three are
 * plain mutable fields with no checks.
 */
package com.branedor.xline.model;

import java.util.Date;

public class TicketLog extends BaseModel {

	private static final long serialVersionUID = 4218813872260617879L;

	private Date actionTime;

	private String content;

	/**
	 * Kept apart from content so either text can be shown; neither setter fills in or trims the
	 * other.
	 */
	private String fullContent;

	public Date getActionTime() {
		return actionTime;
	}

	public void setActionTime(Date actionTime) {
		this.actionTime = actionTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFullContent() {
		return fullContent;
	}

	public void setFullContent(String fullContent) {
		this.fullContent = fullContent;
	}

}
