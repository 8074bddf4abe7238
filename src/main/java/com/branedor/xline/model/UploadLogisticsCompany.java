/*
 * Input for a logistics company: name, boss name, ID card number and an introduction text. All are
 * strings with no format checks.
 */
package com.branedor.xline.model;

public class UploadLogisticsCompany extends BaseModel {

	private static final long serialVersionUID = 3390670334113281716L;

	private String name;

	private String bossName;

	/**
	 * Kept as a String rather than a number, so every character is kept as given.
	 */
	private String idCardNumber;

	private String introduce;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBossName() {
		return bossName;
	}

	public void setBossName(String bossName) {
		this.bossName = bossName;
	}

	public String getIdCardNumber() {
		return idCardNumber;
	}

	public void setIdCardNumber(String idCardNumber) {
		this.idCardNumber = idCardNumber;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

}
