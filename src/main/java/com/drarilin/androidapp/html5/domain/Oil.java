/*
 * Holds twelve string fields for the oil-card page, each with a plain getter and setter and no
 * checks; any field never set stays null. The class is Serializable but declares no
 * serialVersionUID, so Java computes one from the class shape. Adding, removing or renaming a
 * field therefore changes that id, and objects serialized before the change can no longer be read
 * back.
 */
package com.drarilin.androidapp.html5.domain;

import java.io.Serializable;

/**
 * 加油卡页面需要的用户信息，转成 JSON 后 Base64 交给 H5
 */
public class Oil implements Serializable {

    private String tokenId;
    private String userId;
    private String uaaId;
    private String userName;
    private String mobileNo;
    private String userPwd;
    private String systemVersion;
    private String appVersion;
    private String mobileMode;
    private String sign;
    private String clientId;
    private String backUrl;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUaaId() {
        return uaaId;
    }

    public void setUaaId(String uaaId) {
        this.uaaId = uaaId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getMobileMode() {
        return mobileMode;
    }

    public void setMobileMode(String mobileMode) {
        this.mobileMode = mobileMode;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }
}
