/*
 * Serializable description of an available update: version code and name, a description, the
 * download URL, the file's MD5, a message string and a force flag. UpdateAction.doAction returns
 * it, and UiUpdateInfo carries it alongside a local file. The six-argument constructor does not
 * touch isForce, so it stays false until setForce is called. toString includes every field.
 */
package com.teltador;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
	
	/**
	 * Defaults to false, and only setForce changes it.
	 */
	private boolean isForce;
	
	private String fileMd5;
	
	/**
	 * Kept as a String, so comparing codes numerically requires parsing it first.
	 */
	private String versionCode;
	private String versionName;
	private String fileDec;
	
	private String fileUrl;
	
	private String eMsg;
	
	public String getFileMd5() {
		return fileMd5;
	}
	public void setFileMd5(String fileMd5) {
		this.fileMd5 = fileMd5;
	}
	
	
	public String getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public String getFileDec() {
		return fileDec;
	}
	public void setFileDec(String fileDec) {
		this.fileDec = fileDec;
	}
	public String getFileUrl() {
		return fileUrl;
	}
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
	
	
	public String geteMsg() {
		return eMsg;
	}
	public void seteMsg(String eMsg) {
		this.eMsg = eMsg;
	}

	
	
	
	/**
	 * Leaves every field null or false, for filling in through the setters.
	 */
	public UpdateInfo() {
		super();
	}
	
	public UpdateInfo(String fileMd5, String versionCode,String versionName,String fileDec, String fileUrl,String eMsg) {
		super();
		this.fileMd5 = fileMd5;
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.fileDec = fileDec;
		this.fileUrl = fileUrl;
		this.eMsg = eMsg;
	}
	
	@Override
	public String toString() {
		return "UpdateInfo [isForce=" + isForce + ", fileMd5=" + fileMd5
				+ ", versionCode=" + versionCode + ", versionName="
				+ versionName + ", fileDec=" + fileDec + ", fileUrl="
				+ fileUrl + ", eMsg=" + eMsg + "]";
	}
	public boolean isForce() {
		return isForce;
	}
	public void setForce(boolean isForce) {
		this.isForce = isForce;
	}
	
	
	
	
	
}
