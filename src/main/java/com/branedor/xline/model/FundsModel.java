/*
 * Holds three Long values and four strings, among them amout, orderId and userIp, as a bean whose
 * setters store values unchanged.
 */
package com.branedor.xline.model;

public class FundsModel extends BaseModel {

	private static final long serialVersionUID = 245855905137031791L;

	/**
	 * A Long with no unit or range check here. Reading it while unset and unboxing throws
	 * NullPointerException.
	 */
	private Long amout;

	private String bindId;

	private String clentId;

	private String clentType;

	private Long orderId;

	private Long paymentTypeId;

	/**
	 * Stored as the plain string given, with no format check on the address here.
	 */
	private String userIp;

	public Long getAmout() {
		return amout;
	}

	public void setAmout(Long amout) {
		this.amout = amout;
	}

	public String getBindId() {
		return bindId;
	}

	public void setBindId(String bindId) {
		this.bindId = bindId;
	}

	public String getClentId() {
		return clentId;
	}

	public void setClentId(String clentId) {
		this.clentId = clentId;
	}

	public String getClentType() {
		return clentType;
	}

	public void setClentType(String clentType) {
		this.clentType = clentType;
	}

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public Long getPaymentTypeId() {
		return paymentTypeId;
	}

	public void setPaymentTypeId(Long paymentTypeId) {
		this.paymentTypeId = paymentTypeId;
	}

	public String getUserIp() {
		return userIp;
	}

	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}

}
