/*
 * Phone book entry holding a userId, a friendId, the contact's name and phone, and an inviteDate.
 * Every field is a reference type that stays null until set, and the accessors store and return
 * values without any checks.
 */
package com.branedor.xline.model;

import java.util.Date;

public class PhoneBook extends BaseModel {

	private static final long serialVersionUID = 2853269379115615813L;

	/**
	 * Kept separate from userId, so one entry carries two distinct user ids.
	 */
	private Long friendId;

	private Long id;

	private Date inviteDate;

	private String name;

	private String phone;

	private Long userId;

	public Long getFriendId() {
		return friendId;
	}

	public void setFriendId(Long friendId) {
		this.friendId = friendId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getInviteDate() {
		return inviteDate;
	}

	public void setInviteDate(Date inviteDate) {
		this.inviteDate = inviteDate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

}
