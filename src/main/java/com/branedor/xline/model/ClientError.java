/*
 * Carries one error report from a client: the app type and version, the operating system and
 * device, and the error text with its exception name and context. It is a plain holder with no
 * checks, and it neither extends BaseModel nor implements Serializable.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.AppType;
import com.branedor.xline.enums.OsType;

public class ClientError {
	/**
	 * The app and OS kinds are enums, so only their declared constants or null can be stored.
	 */
	private AppType appType;
	private String appVersion;
	private OsType osType;
	private String deviceType;
	private String errorLog;
	private String exceptionName;
	private String errorContext;
	
	
	public AppType getAppType() {
		return appType;
	}
	public void setAppType(AppType appType) {
		this.appType = appType;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	
	public OsType getOsType() {
		return osType;
	}
	public void setOsType(OsType osType) {
		this.osType = osType;
	}
	
	public String getErrorLog() {
		return errorLog;
	}
	public void setErrorLog(String errorLog) {
		this.errorLog = errorLog;
	}
	public String getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	public String getExceptionName() {
		return exceptionName;
	}
	public void setExceptionName(String exceptionName) {
		this.exceptionName = exceptionName;
	}
	public String getErrorContext() {
		return errorContext;
	}
	public void setErrorContext(String errorContext) {
		this.errorContext = errorContext;
	}
}
