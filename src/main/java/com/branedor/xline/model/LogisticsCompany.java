/*
 * Holds a logistics company's identity and registrant details, breach and release counts, a nested
 * PersonalSetting and four Boolean flags, as a bean whose fields start null.
 */
package com.branedor.xline.model;

public class LogisticsCompany extends BaseModel {

	private static final long serialVersionUID = -351654132864648432L;

	private String avatarUrl;

	/**
	 * breachNumber and releaseNumber are Long objects. Nothing here computes or bounds them, and
	 * unboxing an unset one throws NullPointerException.
	 */
	private Long breachNumber;

	private Long id;

	/**
	 * Each of these four Boolean fields can be null as well as true or false, so compare with
	 * Boolean.TRUE.equals to treat null as false.
	 */
	private Boolean isInsure;

	private Boolean isMember;

	private Boolean isTest;

	private Boolean isUnion;

	private String name;

	/**
	 * Held by reference, so changes to the PersonalSetting passed in show through
	 * getPersonalSetting.
	 */
	private PersonalSetting personalSetting;

	/**
	 * registrant and registrantPhone are separate strings with no format check here.
	 */
	private String registrant;

	private String registrantPhone;

	private Long releaseNumber;

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public Long getBreachNumber() {
		return breachNumber;
	}

	public void setBreachNumber(Long breachNumber) {
		this.breachNumber = breachNumber;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Boolean getIsInsure() {
		return isInsure;
	}

	public void setIsInsure(Boolean isInsure) {
		this.isInsure = isInsure;
	}

	public Boolean getIsMember() {
		return isMember;
	}

	public void setIsMember(Boolean isMember) {
		this.isMember = isMember;
	}

	public Boolean getIsTest() {
		return isTest;
	}

	public void setIsTest(Boolean isTest) {
		this.isTest = isTest;
	}

	public Boolean getIsUnion() {
		return isUnion;
	}

	public void setIsUnion(Boolean isUnion) {
		this.isUnion = isUnion;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public PersonalSetting getPersonalSetting() {
		return personalSetting;
	}

	public void setPersonalSetting(PersonalSetting personalSetting) {
		this.personalSetting = personalSetting;
	}

	public String getRegistrant() {
		return registrant;
	}

	public void setRegistrant(String registrant) {
		this.registrant = registrant;
	}

	public String getRegistrantPhone() {
		return registrantPhone;
	}

	public void setRegistrantPhone(String registrantPhone) {
		this.registrantPhone = registrantPhone;
	}

	public Long getReleaseNumber() {
		return releaseNumber;
	}

	public void setReleaseNumber(Long releaseNumber) {
		this.releaseNumber = releaseNumber;
	}

}
