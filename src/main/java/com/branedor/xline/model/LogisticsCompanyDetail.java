/*
 * Gathers a nested LogisticsCompany with extra detail: bossName and bossPhone, identity document
 * fields and URLs, an introduction, and lists of image URLs, office addresses, RoutePrice entries
 * and Site entries.
 */
package com.branedor.xline.model;

import java.util.List;

public class LogisticsCompanyDetail extends BaseModel {

	private static final long serialVersionUID = 1407839673248592200L;

	/**
	 * This avatarUrl is separate from the one on the nested LogisticsCompany, and nothing here
	 * keeps the two equal.
	 */
	private String avatarUrl;

	private String bossName;

	private String bossPhone;

	private String businessLicenseUrl;

	private String idCardBacktUrl;

	private String idCardFrontUrl;

	/**
	 * Stored as the plain string given, with no format check here.
	 */
	private String idCardNumber;

	/**
	 * Holds any number of URL strings, and nothing here limits the count or checks the format.
	 */
	private List<String> imageUrlList;

	private String introduce;

	private LogisticsCompany logisticCompany;

	/**
	 * A list of strings, null until set, kept by reference like the other lists here.
	 */
	private List<String> officeAddress;

	/**
	 * The RoutePrice and Site lists are stored as given, so callers that change them after setting
	 * also change this object.
	 */
	private List<RoutePrice> routePriceList;

	private List<Site> siteList;

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getBossName() {
		return bossName;
	}

	public void setBossName(String bossName) {
		this.bossName = bossName;
	}

	public String getBossPhone() {
		return bossPhone;
	}

	public void setBossPhone(String bossPhone) {
		this.bossPhone = bossPhone;
	}

	public String getBusinessLicenseUrl() {
		return businessLicenseUrl;
	}

	public void setBusinessLicenseUrl(String businessLicenseUrl) {
		this.businessLicenseUrl = businessLicenseUrl;
	}

	public String getIdCardBacktUrl() {
		return idCardBacktUrl;
	}

	public void setIdCardBacktUrl(String idCardBacktUrl) {
		this.idCardBacktUrl = idCardBacktUrl;
	}

	public String getIdCardFrontUrl() {
		return idCardFrontUrl;
	}

	public void setIdCardFrontUrl(String idCardFrontUrl) {
		this.idCardFrontUrl = idCardFrontUrl;
	}

	public String getIdCardNumber() {
		return idCardNumber;
	}

	public void setIdCardNumber(String idCardNumber) {
		this.idCardNumber = idCardNumber;
	}

	public List<String> getImageUrlList() {
		return imageUrlList;
	}

	public void setImageUrlList(List<String> imageUrlList) {
		this.imageUrlList = imageUrlList;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	/**
	 * Returns the nested LogisticsCompany itself, not a copy, so edits made through it change the
	 * shared object.
	 */
	public LogisticsCompany getLogisticCompany() {
		return logisticCompany;
	}

	public void setLogisticCompany(LogisticsCompany logisticCompany) {
		this.logisticCompany = logisticCompany;
	}

	public List<String> getOfficeAddress() {
		return officeAddress;
	}

	public void setOfficeAddress(List<String> officeAddress) {
		this.officeAddress = officeAddress;
	}

	public List<RoutePrice> getRoutePriceList() {
		return routePriceList;
	}

	public void setRoutePriceList(List<RoutePrice> routePriceList) {
		this.routePriceList = routePriceList;
	}

	public List<Site> getSiteList() {
		return siteList;
	}

	public void setSiteList(List<Site> siteList) {
		this.siteList = siteList;
	}

}
