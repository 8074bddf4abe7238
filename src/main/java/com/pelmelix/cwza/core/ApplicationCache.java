/*
 * Application subclass that serves as a process-wide holder of session values. init() publishes
 * the instance through a static field and then starts VolleyNetManager and xUtils; onCreate does
 * not call init, so getInstance() returns null until someone does. setParameter stores the upload
 * URL, user id, uaaId, token and channel in plain fields. LogApi reads the upload URL, and
 * LogDbHelper reads the user id through getMasterOPID. getDb opens the shared "autotruck.db"
 * xUtils database on first use.
 */
package com.pelmelix.cwza.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.pelmelix.cwza.core.net.VolleyNetManager;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * 自定义Application ，主要用来获取全局context
 */
public class ApplicationCache extends Application {

    /**
     * Set only by init(), so it stays null until init() has run.
     */
    public static ApplicationCache applicationContext;

    private DbManager dbManager;


    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * ====================================================================
     * 描述: 获取Application对象
     * ====================================================================
     * @return
     */
    public static ApplicationCache getInstance() {
        return applicationContext;
    }

    /**
     * ====================================================================
     * 描述: Application初始化
     * ====================================================================
     */
    public void init() {
        // Assigned first so that getInstance() returns this object from here on.
        applicationContext = this;

        VolleyNetManager.initialize(this);

        // getDb() and LogDbHelper both call x.getDb, which relies on xUtils having been
        // initialised here first.
        x.Ext.init(this);
    }

    /**
     * ====================================================================
     * 描述: 设置用户信息等初始化参数
     * ====================================================================
     * @param url
     * @param userId
     * @param uaaId
     * @param token
     * @param channel
     */
    public void setParameter(String url , String userId , String uaaId , String token , String channel){

        // Values are stored as given, with no checks; a null user id is later turned into null by
        // getMasterOPID just as an empty one is.
        setUploadLogUrl(url);
        setUserId(userId);
        setUaaId(uaaId);
        setToken(token);
        setChannel(channel);

    }

    final int DB_VERSION = 1;
    final String DB_DEFAULT_NAME = "autotruck.db";

    /**
     * Builds the manager on first call and reuses it afterwards; the upgrade listener does
     * nothing, so raising DB_VERSION brings no migration.
     */
    public DbManager getDb() {
        if (dbManager == null) {
            DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
            daoConfig.setDbName(DB_DEFAULT_NAME);
            daoConfig.setDbVersion(DB_VERSION);
            daoConfig.setAllowTransaction(true);
            daoConfig.setDbUpgradeListener(dbUpgradeListener);
            dbManager = x.getDb(daoConfig);
        }
        return dbManager;
    }

    /**
     * Returns the stored user id, or null when it is empty; for example "" gives null and "1001"
     * gives "1001".
     */
    public String getMasterOPID(Context mContext) {
        String mUserId = null;
        mUserId = getUserId_2();
        if (!TextUtils.isEmpty(mUserId)) {
        } else {
            mUserId = null;
        }
        return mUserId;
    }

    /**
     * Empty callback: a version change leaves the existing tables as they are.
     */
    DbManager.DbUpgradeListener dbUpgradeListener = new DbManager.DbUpgradeListener() {
        @Override
        public void onUpgrade(DbManager db, int oldVersion,
                              int newVersion) {
        }
    };
    // 应用是否打开，默认未打开
    private boolean isAppOn = false;

    public boolean isAppOn() {
        return isAppOn;
    }

    /**
     * 设置应用状态操作
     *
     * @param isAppOn isAppOn=true为应用打开，isAppOn=false为应用退出
     */
    public void setAppOn(boolean isAppOn) {
        this.isAppOn = isAppOn;
    }

    //上传日志url
    private String mUploadLogUrl = "";

    public void setUploadLogUrl(String url) {
        this.mUploadLogUrl = url;
    }

    public String getUploadLogUrl() {
        return mUploadLogUrl;
    }

    //用户id
    private String userId = "";

    /**
     * Returns "" until setUserId or setParameter stores a value.
     */
    public String getUserId_2() {
        return userId;
    }

    /**
     * ====================================================================
     * 描述: 设置用户id
     * ====================================================================
     * @param mUserId
     */
    public void setUserId(String mUserId) {
        this.userId = mUserId;
    }

    //UaaId
    private String uaaId = "";

    public String getUaaId() {
        return uaaId;
    }

    /**
     * ====================================================================
     * 描述: 设置uaaId
     * ====================================================================
     * @param uaaId
     */
    public void setUaaId(String uaaId) {
        this.uaaId = uaaId;
    }

    //channel
    private String channel = "";

    public String getChannel() {
        return channel;
    }

    /**
     * ====================================================================
     * 描述: 设置channel
     * ====================================================================
     * @param channel
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    //token
    private String token = "";

    public String getToken() {
        return token;
    }

    /**
     * ====================================================================
     * 描述: 设置token
     * ====================================================================
     * @param token
     */
    public void setToken(String token) {
        this.token = token;
    }

}
