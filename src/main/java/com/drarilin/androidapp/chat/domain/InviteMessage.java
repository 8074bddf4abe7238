/*
 * Carries one invite or notification row between DemoDBManager and the screens. The id is filled
 * in by saveMessage from the insert result. Time is a number here but stored as text, and status
 * is stored as its ordinal.
 */
package com.drarilin.androidapp.chat.domain;

import java.io.Serializable;

/**
 * 申请与通知：别人的入群申请或邀请
 */
public class InviteMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 库中的行号 */
	private int id;
	/** 申请人（环信用户名） */
	private String from;
	private String groupId;
	private String groupName;
	private String reason;
	private long time;
	/**
	 * Rows store the ordinal and read it back by index, so a stored 1 becomes BEAPPLYED. Appending
	 * a constant keeps old rows valid, while inserting one earlier would shift their meaning.
	 */
	private InviteMesageStatus status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public InviteMesageStatus getStatus() {
		return status;
	}

	public void setStatus(InviteMesageStatus status) {
		this.status = status;
	}

	/** 存库时用序号，次序不可改 */
	public enum InviteMesageStatus {
		/** 被邀请 */
		BEINVITEED,
		/** 被申请 */
		BEAPPLYED,
		/** 已同意 */
		AGREED,
		/** 已拒绝 */
		REFUSED
	}
}
