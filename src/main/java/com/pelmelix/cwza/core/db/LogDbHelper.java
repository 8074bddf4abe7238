/*
 * Keeps a single helper per user id, each bound to its own xUtils database named "logs" plus the
 * user id. When a different user id is requested, the old database is closed and a new helper is
 * built. The DbManager and the context are static, so they are shared by whichever instance is
 * current.
 */
package com.pelmelix.cwza.core.db;

import android.content.Context;
import android.text.TextUtils;

import com.pelmelix.cwza.core.ApplicationCache;

import org.xutils.DbManager;
import org.xutils.x;

public class LogDbHelper {

    private static final String DB_PREFIX = "logs";
    private static Context mContext;
    private static DbManager dbManager;
    public static final int DB_VERSION = 1;
    private String mUserId;
    private static volatile LogDbHelper instance;

    public static LogDbHelper getInstance(Context context, String mUserId) {
        // A null id is treated as "", which opens a database named just "logs".
        if (mUserId == null) {
            mUserId = "";
        }
        // Double-checked locking on a volatile field: the second check inside the lock stops two
        // threads from both replacing the instance.
        if (instance == null || !instance.getmUserId().equals(mUserId)) {
            synchronized (LogDbHelper.class) {
                if (instance == null || !instance.getmUserId().equals(mUserId)) {
                    // Closes the previous user's database before the constructor overwrites the
                    // static dbManager.
                    close();
                    instance = new LogDbHelper(context, mUserId);
                }
            }
        }
        return instance;
    }


    /**
     * If close() has dropped the manager, this looks up the current user id again and rebuilds the
     * manager through getInstance. With no user id it closes everything and returns null.
     */
    public DbManager getDbManager() {
        if (mContext != null && dbManager == null) {
            String myUserId = ApplicationCache.getInstance().getMasterOPID(
                    mContext);
            if (!TextUtils.isEmpty(myUserId)) {
                LogDbHelper.getInstance(mContext, myUserId);
            } else {
                close();
            }
        }
        return dbManager;
    }


    /**
     * Resets the static manager to null even when closing throws, so the next getInstance opens it
     * again.
     */
    public static void close() {
        if (instance != null) {
            if (dbManager != null) {
                try {
                    dbManager.close();
                    dbManager = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            instance = null;
        }
        dbManager = null;
    }

    /**
     * Stores the application context and opens the database for this user; for example, user id
     * "1001" gives the database "logs1001".
     */
    public LogDbHelper(Context context, String mUserId) {
        this.mUserId = mUserId;
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
        daoConfig.setDbName(DB_PREFIX + mUserId);
        daoConfig.setDbVersion(DB_VERSION);
        dbManager = x.getDb(daoConfig);
    }

    public String getmUserId() {
        return mUserId;
    }

}
