/*
 * Carries only an orderId, a nullable Long, on top of whatever BaseModel provides.
 */
package com.branedor.xline.model;

public class SiteUserAccount extends BaseModel {

	private static final long serialVersionUID = 846572177463674471L;

	private Long orderId;

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

}
