/*
 * Data holder for a banner entry: a title, a URL, an app type, and an action type paired with a
 * string action value, each with a plain getter and setter.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.AppBannerActionType;
import com.branedor.xline.enums.AppType;

public class AppBanner extends BaseModel {

	private static final long serialVersionUID = -2177261970340519394L;

	/**
	 * The action type and its value are stored separately, and nothing here checks that they
	 * agree.
	 */
	private AppBannerActionType actionType;

	private String actionValue;

	private AppType appType;

	private String title;

	private String url;

	public AppBannerActionType getActionType() {
		return actionType;
	}

	public void setActionType(AppBannerActionType actionType) {
		this.actionType = actionType;
	}

	public String getActionValue() {
		return actionValue;
	}

	public void setActionValue(String actionValue) {
		this.actionValue = actionValue;
	}

	public AppType getAppType() {
		return appType;
	}

	public void setAppType(AppType appType) {
		this.appType = appType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
