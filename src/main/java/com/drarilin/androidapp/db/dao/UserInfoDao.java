/*
 * Holds a SQLiteTemplate on the app database but defines no queries, so constructing it only
 * resolves the shared Database instance.
 */
package com.drarilin.androidapp.db.dao;

import android.content.Context;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.db.Database;
import com.drarilin.androidapp.db.SQLiteTemplate;

public class UserInfoDao {
    private SQLiteTemplate mSqlTemplate;

    public UserInfoDao(Context context) {
        mSqlTemplate =new SQLiteTemplate(Database.getInstance(context, App.getDbName()).getSQLiteOpenHelper());
    }

}
