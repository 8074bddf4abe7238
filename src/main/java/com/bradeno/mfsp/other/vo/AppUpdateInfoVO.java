/*
 * Holds what is known about an app update: whether a newer version exists and whether it is
 * forced, plus its version, size, download url and change log, and package, menu, activity and
 * resource values for an entry. lstApp lets one instance carry a list of further instances of the
 * same type. Every field is read and written only through plain getters and setters. Being
 * Serializable, an instance can be put in an Intent or Bundle.
 */
package com.bradeno.mfsp.other.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 此类描述的是：应用更新信息
 */
public class AppUpdateInfoVO implements Serializable {
    private boolean hasNewVersion;

    private boolean bForceUpdate;

    private String lastVersion;

    private String appSize;

    private String url;

    private boolean showInfoForNew;

    /**
     * Starts empty, so getChangeLog() returns an empty string, not null, until setchangeLog is
     * called.
     */
    private String changeLog = "";

    private String packetName;

    private String remark;

    /**
     * Null until setLstApp is called; the list given is stored as is, not copied.
     */
    private List<AppUpdateInfoVO> lstApp;
    private String menuId = "";
    private String appname;
    private String firstActivityName;
    /**
     * Starts at -1 rather than 0 until setResourceId is called.
     */
    private int resourceId = -1;


    public String getLastVersion() {
        return lastVersion;
    }

    public String getUrl() {
        return url;
    }

    public boolean getHasNewVersion() {
        return hasNewVersion;
    }

    public boolean getBForceUpdate() {
        return bForceUpdate;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public boolean getShowInfoForNew() {
        return showInfoForNew;
    }

    public void setShowInfoForNew(boolean showInfoForNew) {
        this.showInfoForNew = showInfoForNew;
    }

    /**
     * Callers must use this exact name, with a lower-case b, while the getter is getBForceUpdate.
     */
    public void setbForceUpdate(boolean forceUpdate) {
        bForceUpdate = forceUpdate;
    }

    public void setchangeLog(String changelog) {
        changeLog = changelog;
    }

    public List<AppUpdateInfoVO> getLstApp() {
        return lstApp;
    }

    public void setLstApp(List<AppUpdateInfoVO> lstApp) {
        this.lstApp = lstApp;
    }

    public String getPacketName() {
        return packetName;
    }

    public void setPacketName(String packetName) {
        this.packetName = packetName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFirstActivityName() {
        return firstActivityName;
    }

    public void setFirstActivityName(String firstActivityName) {
        this.firstActivityName = firstActivityName;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }
}
