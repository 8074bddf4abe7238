/*
 * Plain data holder for a driver record: id, name, phone, birth place, id card number, and three
 * image URL strings for the id card front, the id card back and the truck license front. Every
 * field starts null, and each getter returns exactly what its setter stored. There is no
 * validation, so callers must check for null or malformed values before use.
 */
package com.branedor.xline.model;

public class MyDriver extends BaseModel {

	private static final long serialVersionUID = 752934100124972886L;

	private String birthPlace;

	/**
	 * Boxed Long, so it can stay null while no id has been set.
	 */
	private Long id;

	private String idCard;

	private String idCardBackUrl;

	private String idCardFrontUrl;

	private String name;

	private String phone;

	private String truckLicenseFrontUrl;

	public String getBirthPlace() {
		return birthPlace;
	}

	public void setBirthPlace(String birthPlace) {
		this.birthPlace = birthPlace;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getIdCardBackUrl() {
		return idCardBackUrl;
	}

	public void setIdCardBackUrl(String idCardBackUrl) {
		this.idCardBackUrl = idCardBackUrl;
	}

	public String getIdCardFrontUrl() {
		return idCardFrontUrl;
	}

	public void setIdCardFrontUrl(String idCardFrontUrl) {
		this.idCardFrontUrl = idCardFrontUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTruckLicenseFrontUrl() {
		return truckLicenseFrontUrl;
	}

	public void setTruckLicenseFrontUrl(String truckLicenseFrontUrl) {
		this.truckLicenseFrontUrl = truckLicenseFrontUrl;
	}

}
