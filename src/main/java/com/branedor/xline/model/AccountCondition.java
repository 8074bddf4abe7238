/*
 * Carries lookup criteria: a handler id, a site account user id, a time range and an account
 * subject. Every field is a nullable reference with no default, exposed only through plain getters
 * and setters. Nothing here validates or combines the criteria.
 */
package com.branedor.xline.model;

import java.util.Date;

/**
 * 分账号查询实体
 * 
 */
public class AccountCondition extends BaseModel {
	private static final long serialVersionUID = 1911886790019606773L;
	private Long handlerId;
	private Long siteAccountUserId;
	/**
	 * Stored exactly as given; nothing here checks that startTime falls before endTime.
	 */
	private Date startTime;
	private Date endTime;
	private String accountSubject;

	public Long getHandlerId() {
		return handlerId;
	}

	public void setHandlerId(Long handlerId) {
		this.handlerId = handlerId;
	}

	public Long getSiteAccountUserId() {
		return siteAccountUserId;
	}

	public void setSiteAccountUserId(Long siteAccountUserId) {
		this.siteAccountUserId = siteAccountUserId;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public String getAccountSubject() {
		return accountSubject;
	}

	public void setAccountSubject(String accountSubject) {
		this.accountSubject = accountSubject;
	}

}
