/*
 * Holds a trade order number together with a Boolean SMS confirmation switch, which may also be
 * null when unset.
 */
package com.branedor.xline.model;

public class ResutFunds extends BaseModel{

	private static final long serialVersionUID = 2286234193272500712L;

	/**短信发送开关 true//false*/
	private Boolean smsconfirm;

	/**交易订单号*/
	private String orderNo;

	public Boolean getSmsconfirm() {
		return smsconfirm;
	}

	public void setSmsconfirm(Boolean smsconfirm) {
		this.smsconfirm = smsconfirm;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
}
