/*
 * Creates and shares the chat database, which has two tables whose names and columns come from the
 * UserDao and InviteMessgeDao constants. One helper lives per process until closeDB drops it; the
 * next getInstance call then builds a new one.
 */
package com.drarilin.androidapp.chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 聊天本地库：联系人表和申请与通知表
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "zxr_hx_chat.db";

	/**
	 * The user name is the primary key, so DemoDBManager's replace overwrites an existing contact
	 * row instead of adding a second one.
	 */
	private static final String USERNAME_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + UserDao.TABLE_NAME + " ("
			+ UserDao.COLUMN_NAME_NICK + " TEXT, "
			+ UserDao.COLUMN_NAME_AVATAR + " TEXT, "
			+ UserDao.COLUMN_NAME_ID + " TEXT PRIMARY KEY);";

	/**
	 * Ids autoincrement, which lets the notification list sort newest first by id. Status is
	 * stored as the enum ordinal and time as text.
	 */
	private static final String INIVTE_MESSAGE_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + InviteMessgeDao.TABLE_NAME + " ("
			+ InviteMessgeDao.COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ InviteMessgeDao.COLUMN_NAME_FROM + " TEXT, "
			+ InviteMessgeDao.COLUMN_NAME_GROUP_ID + " TEXT, "
			+ InviteMessgeDao.COLUMN_NAME_GROUP_Name + " TEXT, "
			+ InviteMessgeDao.COLUMN_NAME_REASON + " TEXT, "
			+ InviteMessgeDao.COLUMN_NAME_STATUS + " INTEGER, "
			+ InviteMessgeDao.COLUMN_NAME_TIME + " TEXT);";

	private static DbOpenHelper instance;

	private DbOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is kept when available, so the shared helper does not hold
			// on to the activity that first requested it.
			instance = new DbOpenHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(USERNAME_TABLE_CREATE);
		db.execSQL(INIVTE_MESSAGE_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 换用户或退出时关闭，下次用时重新打开 */
	public static synchronized void closeDB() {
		if (instance != null) {
			instance.close();
			// The field is cleared after closing so that a later getInstance does not return the
			// closed helper.
			instance = null;
		}
	}
}
