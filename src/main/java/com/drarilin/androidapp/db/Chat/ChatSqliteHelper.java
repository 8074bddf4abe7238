/*
 * Opens the chat contacts SQLite database at schema version 1 and creates its contacts table from
 * DBContent when the file is first made. onUpgrade is empty, so raising VERSION leaves existing
 * tables as they are.
 */
package com.drarilin.androidapp.db.Chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drarilin.androidapp.db.DBContent;

public class ChatSqliteHelper extends SQLiteOpenHelper {

    public static final int VERSION = 1;
    /**
     * Same file name as ChatContactsDao.DB_CHAT_CONSTACTS.
     */
    public static final String DB_NAME = "zxr_chat_contacts.db";

    public ChatSqliteHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DBContent.ChatContacts.getCreateSQL());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
