/*
 * Correction report filed by one user against a blue page entry. Each Boolean flags one kind of
 * error (route, price, address, fake entry, phone, other), so a single report can mark several at
 * once, and a free-text remark goes with it. It implements Serializable directly rather than
 * extending BaseModel.
 */
package com.branedor.xline.model;

import java.io.Serializable;

public class BluePageCorrect implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 蓝页ID
	 */
	private Long bluePageId;

	/**
	 * 更正人ID
	 */
	private Long byUserId;

	/**
	 * 路线更正
	 */
	private Boolean route;

	/**
	 * 价格更正
	 */
	private Boolean price;

	/**
	 * 地址更正
	 */
	private Boolean address;

	/**
	 * 虚假录入
	 */
	private Boolean fake;

	/**
	 * 电话号码错误
	 */
	private Boolean phone;

	/**
	 * 其他错误
	 */
	private Boolean other;

	/**
	 * Wrapper Boolean with no default, so an unset value is null rather than false; callers must
	 * null-check before unboxing it.
	 */
	private Boolean verified;

	private String remark;

	public Long getBluePageId() {
		return bluePageId;
	}

	public void setBluePageId(Long bluePageId) {
		this.bluePageId = bluePageId;
	}

	public Long getByUserId() {
		return byUserId;
	}

	public void setByUserId(Long byUserId) {
		this.byUserId = byUserId;
	}

	public Boolean getRoute() {
		return route;
	}

	public void setRoute(Boolean route) {
		this.route = route;
	}

	public Boolean getPrice() {
		return price;
	}

	public void setPrice(Boolean price) {
		this.price = price;
	}

	public Boolean getAddress() {
		return address;
	}

	public void setAddress(Boolean address) {
		this.address = address;
	}

	public Boolean getFake() {
		return fake;
	}

	public void setFake(Boolean fake) {
		this.fake = fake;
	}

	public Boolean getPhone() {
		return phone;
	}

	public void setPhone(Boolean phone) {
		this.phone = phone;
	}

	public Boolean getOther() {
		return other;
	}

	public void setOther(Boolean other) {
		this.other = other;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Boolean getVerified() {
		return verified;
	}

	public void setVerified(Boolean verified) {
		this.verified = verified;
	}

}
