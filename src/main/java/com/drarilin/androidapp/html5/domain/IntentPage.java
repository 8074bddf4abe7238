/*
 * Carries the next page to open on each platform, one string for iOS and one for Android, kept
 * private behind plain getters and setters.
 */
package com.drarilin.androidapp.html5.domain;

public class IntentPage {

    //需要跳转的页面,ios
    private String iosNextStr;

    //需要跳转的页面,android
    private String androidNextStr;

    public String getIosNextStr() {
        return iosNextStr;
    }

    public void setIosNextStr(String iosNextStr) {
        this.iosNextStr = iosNextStr;
    }

    public String getAndroidNextStr() {
        return androidNextStr;
    }

    public void setAndroidNextStr(String androidNextStr) {
        this.androidNextStr = androidNextStr;
    }

}
