/*
 * Query criteria for insurance purchases: a site id and a buy-time range.
 */
package com.branedor.xline.model;

import com.branedor.xline.common.DateUtil;

import java.util.Date;

/**
 * 行号购买保险单查询条件
 */

public class BuyInsureSearch {
	/**
	 * 购买线路
	 */
	private Long buySiteId;

	/**
	 * 购买时间范围-开始时间
	 */
	private Date startBuyTime;

	/**
	 * 购买时间范围-结束时间
	 */
	private Date endBuyTime;

	public Long getBuySiteId() {
		return buySiteId;
	}

	public void setBuySiteId(Long buySiteId) {
		this.buySiteId = buySiteId;
	}

	public Date getStartBuyTime() {
		return startBuyTime;
	}

	public void setStartBuyTime(Date startBuyTime) {
		// Stores the result of DateUtil.getStartTime rather than the argument itself, so the
		// getter can return a different Date from the one passed in.
		this.startBuyTime = DateUtil.getStartTime(startBuyTime);
	}

	public Date getEndBuyTime() {
		return endBuyTime;
	}

	public void setEndBuyTime(Date endBuyTime) {
		// Likewise stores the result of DateUtil.getEndTime, not the raw argument.
		this.endBuyTime = DateUtil.getEndTime(endBuyTime);
	}

}
