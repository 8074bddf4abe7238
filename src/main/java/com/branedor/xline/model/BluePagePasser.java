/*
 * Pairs a blue page with the time someone passed it and a view subtotal.
 */
package com.branedor.xline.model;

import java.util.Date;

/**
 * 行号经过者及查看小计
 */

public class BluePagePasser {

	/**
	 * java.util.Date is mutable and stored by reference, so the getter hands back the same
	 * instance the setter received.
	 */
	private Date actTime;

	private BluePage bluePage;

	/**
	 * 查看小计
	 */
	private Long viewCount;

	public Long getViewCount() {
		return viewCount;
	}

	public void setViewCount(Long viewCount) {
		this.viewCount = viewCount;
	}

	public Date getActTime() {
		return actTime;
	}

	public void setActTime(Date actTime) {
		this.actTime = actTime;
	}

	public BluePage getBluePage() {
		return bluePage;
	}

	public void setBluePage(BluePage bluePage) {
		this.bluePage = bluePage;
	}

}
