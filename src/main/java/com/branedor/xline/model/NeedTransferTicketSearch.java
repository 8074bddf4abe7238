/*
 * A search filter for waybills that need transfer, holding a store site id, a time range and a
 * keyword.
 */
package com.branedor.xline.model;

import com.branedor.xline.common.DateUtil;

import java.util.Date;

public class NeedTransferTicketSearch extends BaseModel {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 5384012259858557478L;
	private Long storeSiteId;
	private Date startTime;
	private Date endTime;
	private String keyword;
	
	public Long getStoreSiteId() {
		return storeSiteId;
	}
	public void setStoreSiteId(Long storeSiteId) {
		this.storeSiteId = storeSiteId;
	}
	public Date getStartTime() {
		return startTime;
	}
	/**
	 * The value is passed through DateUtil.getStartTime before it is stored. The getter therefore
	 * returns that adjusted value, not the argument.
	 */
	public void setStartTime(Date startTime) {
		this.startTime = DateUtil.getStartTime(startTime);
	}
	public Date getEndTime() {
		return endTime;
	}
	/**
	 * The value is passed through DateUtil.getEndTime before it is stored, so getEndTime returns
	 * the adjusted value, not the raw argument.
	 */
	public void setEndTime(Date endTime) {
		this.endTime = DateUtil.getEndTime(endTime);
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
