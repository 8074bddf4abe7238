/*
 * Describes one patch release: its environment, the phone number to upgrade, its id, the target
 * OsType, its own version, the version it repairs and the storage url of the file. Versions and
 * environment are free-form strings, so this class enforces no version format or environment
 * value.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.OsType;

public class RepairBug extends BaseModel{

	private static final long serialVersionUID = 2286234193272500712L;

	/**补丁环境 测试的 还是发布的*/
	private  String environment;
	
	/**升级手机号码*/
	private String upgradePhone;
	
	/**主键*/
	private Long id;
	
	/**操作系统*/
	private OsType osType;
	
	/**发布版本号*/
	private String versionNo;
	
	/**被修复bug的版本号*/
	private String bugVersion;
	
	/** 文件存储地址*/
	private String url;

	public String getEnvironment() {
		return environment;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	public String getUpgradePhone() {
		return upgradePhone;
	}

	public void setUpgradePhone(String upgradePhone) {
		this.upgradePhone = upgradePhone;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public OsType getOsType() {
		return osType;
	}

	public void setOsType(OsType osType) {
		this.osType = osType;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	/**
	 * Held as a plain string like versionNo, so comparing versions as text does not order them
	 * numerically; for example "1.10" sorts before "1.9".
	 */
	public String getBugVersion() {
		return bugVersion;
	}

	public void setBugVersion(String bugVersion) {
		this.bugVersion = bugVersion;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
