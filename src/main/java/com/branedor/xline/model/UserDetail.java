/*
 * Full user profile: identity, avatar, company id and name, ID card number, member and test flags,
 * role ids, and both a Site object and a separate siteId. Each field is set on its own, so site
 * and siteId, like companyId and companyName, can disagree when only one of a pair is set.
 */
package com.branedor.xline.model;

import java.util.List;

public class UserDetail extends BaseModel {

	private static final long serialVersionUID = 3241093685773121684L;

	private String avatarUrl;

	private Long companyId;

	private String companyName;

	private Long id;

	private String idCardNo;

	/**
	 * Boolean wrapper, so the flag has three states: true, false, and null when never set.
	 */
	private Boolean isMember;

	private Boolean isTest;

	private String name;

	private String phone;

	/**
	 * Holds a list of Long ids, not a single id; the setter keeps the caller's list itself.
	 */
	private List<Long> roleId;

	private Site site;

	private Long siteId;

	private String useruuid;

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public Long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	/**
	 * The getter is named getIsMember rather than isMember, so bean introspection sees a property
	 * called isMember.
	 */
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

	public List<Long> getRoleId() {
		return roleId;
	}

	public void setRoleId(List<Long> roleId) {
		this.roleId = roleId;
	}

	public Site getSite() {
		return site;
	}

	public void setSite(Site site) {
		this.site = site;
	}

	public Long getSiteId() {
		return siteId;
	}

	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}

	public String getUseruuid() {
		return useruuid;
	}

	public void setUseruuid(String useruuid) {
		this.useruuid = useruuid;
	}

}
