/*
 * Carries one chat contact. The user name is the key of the contact map and the primary key of the
 * contacts table. DemoDBManager stores only user name, nick and avatar, so header and unread count
 * exist only in memory.
 */
package com.drarilin.androidapp.chat.domain;

import java.io.Serializable;

/**
 * 聊天联系人（环信用户名、昵称、头像、分组首字母、未读数）
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 环信用户名 */
	private String username;
	/** 昵称 */
	private String nick;
	/** 头像地址 */
	private String avatar;
	/** 列表分组用的首字母 */
	private String header;
	/** 未读消息数 */
	private int unreadMsgCount;

	public User() {
	}

	public User(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}
}
