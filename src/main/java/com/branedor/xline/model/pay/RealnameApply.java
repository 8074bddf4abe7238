/*
 * Real-name application data on BaseModel: ID card number, name, sex and two image URL fields,
 * idCardBackUrl and idCardFontUrl, all Strings. The accessors store and return values exactly as
 * given, with no checks, so any field that was never set reads as null.
 */
package com.branedor.xline.model.pay;

import com.branedor.xline.model.BaseModel;

public class RealnameApply extends BaseModel {

	private static final long serialVersionUID = -2149608275760017897L;

	private String idCardBackUrl;

	private String idCardFontUrl;

	private String idCardNum;

	private String name;

	/**
	 * sex is a free-form String; no allowed values are checked.
	 */
	private String sex;

	public String getIdCardBackUrl() {
		return idCardBackUrl;
	}

	public void setIdCardBackUrl(String idCardBackUrl) {
		this.idCardBackUrl = idCardBackUrl;
	}

	public String getIdCardFontUrl() {
		return idCardFontUrl;
	}

	public void setIdCardFontUrl(String idCardFontUrl) {
		this.idCardFontUrl = idCardFontUrl;
	}

	public String getIdCardNum() {
		return idCardNum;
	}

	public void setIdCardNum(String idCardNum) {
		this.idCardNum = idCardNum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

}
