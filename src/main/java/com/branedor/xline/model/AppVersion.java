/*
 * Describes an app release: its AppType, a display version string beside a numeric versionNo, and
 * a download URL, update notes and an upgrade page URL. It also holds an environment label and the
 * last version code that forces an update. All fields are nullable and set one by one.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.AppType;

public class AppVersion extends BaseModel {

	private static final long serialVersionUID = 2318334184331710310L;
	private AppType productType;
	private String apkUrl;
	private String updateInfo;
	/**
	 * Same Long type as versionNo, so the two can be compared as numbers. It is null until set.
	 */
	private Long lastForceUpdateVersionCode;
	/**
	 * Display form of the version; the class keeps no link between this string and versionNo.
	 */
	private String version;
	private Long versionNo;
	/**
	 * Free-form label; no set of allowed values is enforced here.
	 */
	private String environment;
	private String upgradeHtmlUrl;

	public String getUpgradeHtmlUrl() {
		return upgradeHtmlUrl;
	}

	public void setUpgradeHtmlUrl(String upgradeHtmlUrl) {
		this.upgradeHtmlUrl = upgradeHtmlUrl;
	}

	public String getEnvironment() {
		return environment;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	public void setLastForceUpdateVersionCode(Long lastForceUpdateVersionCode) {
		this.lastForceUpdateVersionCode = lastForceUpdateVersionCode;
	}

	public Long getLastForceUpdateVersionCode() {
		return lastForceUpdateVersionCode;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Long getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(Long versionNo) {
		this.versionNo = versionNo;
	}

	public AppType getProductType() {
		return productType;
	}

	public void setProductType(AppType productType) {
		this.productType = productType;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}
}
