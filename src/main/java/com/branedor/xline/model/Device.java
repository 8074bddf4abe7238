/*
 * Describes a device by number, app version, push device number and OsType value, as a bean whose
 * fields are null until set.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.OsType;

public class Device extends BaseModel {

	private static final long serialVersionUID = 4165355149374356788L;

	private String appVersion;

	private String number;

	/**
	 * An enum reference, so besides its constants it can also be null.
	 */
	private OsType osType;

	private String pushDeviceNo;

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public OsType getOsType() {
		return osType;
	}

	public void setOsType(OsType osType) {
		this.osType = osType;
	}

	public String getPushDeviceNo() {
		return pushDeviceNo;
	}

	public void setPushDeviceNo(String pushDeviceNo) {
		this.pushDeviceNo = pushDeviceNo;
	}

}
