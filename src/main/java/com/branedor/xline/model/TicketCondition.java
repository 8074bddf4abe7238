/*
 * Carries search filters for looking up tickets: a keyword, a sort choice, a stock site ID and a
 * list of destination site IDs, all null until set.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.TicketSort;

import java.util.List;

/** 
 * @Description:运单查随车单的搜索条件 
 */
public class TicketCondition extends BaseModel{

	private static final long serialVersionUID = -4237308488401422409L;
	
	//关键字
	private String keyword;
	
	//排序方式
	private TicketSort ticketSort;

	//库存网点ID
	private Long storeSiteId;
	
	//目的网点
	private List<Long> toSiteIdList;

	public Long getStoreSiteId() {
		return storeSiteId;
	}

	public void setStoreSiteId(Long storeSiteId) {
		this.storeSiteId = storeSiteId;
	}

	public List<Long> getToSiteIdList() {
		return toSiteIdList;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list change this condition.
	 */
	public void setToSiteIdList(List<Long> toSiteIdList) {
		this.toSiteIdList = toSiteIdList;
	}

	public TicketSort getTicketSort() {
		return ticketSort;
	}

	public void setTicketSort(TicketSort ticketSort) {
		this.ticketSort = ticketSort;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
