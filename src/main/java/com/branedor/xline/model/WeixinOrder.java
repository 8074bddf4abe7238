/*
 * Holds a set of payment request parameters as strings: app id, partner id, prepay id, nonce
 * string, package value, timestamp and signature. Nothing here builds or checks the signature.
 */
package com.branedor.xline.model;

public class WeixinOrder extends BaseModel {

	private static final long serialVersionUID = -2329246221337080634L;

	private String appid;

	private String noncestr;

	/**
	 * Named packageValue because package is a reserved word in Java and cannot be a field name.
	 */
	private String packageValue;

	private String partnerid;

	private String prepayid;

	private String sign;

	/**
	 * A String, not a number or Date, so its format is whatever the caller put in.
	 */
	private String timestamp;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

}
