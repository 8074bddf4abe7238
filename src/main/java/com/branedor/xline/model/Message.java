/*
 * Holds a message's id, title, content, creation time and user id with three Boolean flags, as a
 * bean whose fields start null.
 */
package com.branedor.xline.model;

import java.util.Date;

public class Message extends BaseModel {

	private static final long serialVersionUID = -4562019916031516930L;

	private String content;

	/**
	 * The Date is mutable and stored by reference, so the setter keeps whatever instance it is
	 * given.
	 */
	private Date createTime;

	private Long id;

	/**
	 * Each flag is a Boolean object that can be null as well as true or false, so compare with
	 * Boolean.TRUE.equals to read null as false.
	 */
	private Boolean isMsg;

	private Boolean isRead;

	private Boolean isShow;

	private String title;

	private Long userId;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Boolean getIsMsg() {
		return isMsg;
	}

	public void setIsMsg(Boolean isMsg) {
		this.isMsg = isMsg;
	}

	public Boolean getIsRead() {
		return isRead;
	}

	public void setIsRead(Boolean isRead) {
		this.isRead = isRead;
	}

	public Boolean getIsShow() {
		return isShow;
	}

	public void setIsShow(Boolean isShow) {
		this.isShow = isShow;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

}
