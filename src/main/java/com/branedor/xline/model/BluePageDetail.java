/*
 * Wraps a BluePage with a list of company image strings, introduction text, a collect flag, lists
 * of RoutePrice and Site, and a BluePageCounter, all held by reference.
 */
package com.branedor.xline.model;

import java.util.List;

public class BluePageDetail extends BaseModel {

	private static final long serialVersionUID = 3969129787255458291L;

	private BluePage bluePage;

	private List<String> companyImgList;

	private String introduction;

	/**
	 * Nullable Boolean; unboxing getIsCollect when unset throws NullPointerException.
	 */
	private Boolean isCollect;

	private List<RoutePrice> routeList;

	/**
	 * Kept apart from the siteList inside bluePage; the two lists are set separately and need not
	 * match.
	 */
	private List<Site> siteList;

	private BluePageCounter viewCounter;

	public BluePage getBluePage() {
		return bluePage;
	}

	public void setBluePage(BluePage bluePage) {
		this.bluePage = bluePage;
	}

	/**
	 * Returns the stored list reference, so caller edits are visible to every holder of this
	 * object.
	 */
	public List<String> getCompanyImgList() {
		return companyImgList;
	}

	public void setCompanyImgList(List<String> companyImgList) {
		this.companyImgList = companyImgList;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public Boolean getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(Boolean isCollect) {
		this.isCollect = isCollect;
	}

	public List<RoutePrice> getRouteList() {
		return routeList;
	}

	public void setRouteList(List<RoutePrice> routeList) {
		this.routeList = routeList;
	}

	public List<Site> getSiteList() {
		return siteList;
	}

	public void setSiteList(List<Site> siteList) {
		this.siteList = siteList;
	}

	public BluePageCounter getViewCounter() {
		return viewCounter;
	}

	public void setViewCounter(BluePageCounter viewCounter) {
		this.viewCounter = viewCounter;
	}

}
