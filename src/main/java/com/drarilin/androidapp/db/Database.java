/*
 * Keeps one process-wide SQLiteOpenHelper for a named database file behind a static singleton,
 * creating every table on first open and adding a column on upgrade. Callers obtain the instance
 * with getInstance, then take a readable or writable SQLiteDatabase from getDb. Because sInstance,
 * mOpenHelper and DATABASE_NAME are static, every Database object reads whichever helper was
 * created last.
 */
package com.drarilin.androidapp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Database {

	/**
	 * Synchronized so concurrent first calls build a single instance. Example: after
	 * getInstance(ctx, "a.db"), another "a.db" call returns the same object, while "b.db" closes
	 * the a.db helper and returns a new instance. Once an instance exists, a null dbName throws
	 * NullPointerException at equals.
	 */
	public static synchronized Database getInstance(Context context,
			String dbName) {
		if (sInstance == null) {
			sInstance = new Database(context, dbName);
			DATABASE_NAME = dbName;
		} else if (!dbName.equals(DATABASE_NAME)) {
			if (mOpenHelper != null) {
				mOpenHelper.close();
			}
			sInstance = new Database(context, dbName);
		}
		return sInstance;
	}

	private static Database sInstance = null;
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade for existing files, which must then
	 * handle every older version.
	 */
	public static final int DATABASE_VERSION = 3;
	private static DatabaseHelper mOpenHelper = null;
	private static String DATABASE_NAME;

	public static final DateFormat DB_DATE_FORMATTER = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss",
			Locale.US);

	/**
	 * @not allow on instance
	 */
	private Database(Context context, String dbName) {
		DATABASE_NAME = dbName;
		mOpenHelper = new DatabaseHelper(context, dbName);
	}

	public SQLiteOpenHelper getSQLiteOpenHelper() {
		return mOpenHelper;
	}

	/**
	 * The helper opens or creates the file on first use and runs onCreate or onUpgrade at that
	 * point, so this call can be slow or throw on disk errors.
	 */
	public SQLiteDatabase getDb(boolean writeable) {
		return writeable ? mOpenHelper.getWritableDatabase() : mOpenHelper
				.getReadableDatabase();
	}

	/**
	 * Clears sInstance so the next getInstance builds a fresh helper; until then mOpenHelper still
	 * points at the closed one.
	 */
	public void close() {
		if (sInstance != null) {
			mOpenHelper.close();

			sInstance = null;
		}
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context, String dbName) {
			super(context, dbName, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createAllTables(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Files at version 2 or below get the added customer info column; files already at
			// version 3 skip it, so a future version needs its own branch.
			if (oldVersion <= 2) {
				db.execSQL(DBContent.CustomerInfoTable.addColumnSQL());
			}
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
		}

		public boolean tabbleIsExist(SQLiteDatabase db, String tabName) {
			if (tabName == null) {
				return false;
			}
			Cursor cursor = null;
			try {
				cursor = db.query("sqlite_master", new String[] { "name" },
						"type='table' and name=? ", new String[] { tabName },
						null, null, null);
				if (cursor.moveToNext()) {
					return true;
				}
			} catch (Exception e) {
				Log.e("App", "check table is exist error.", e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return false;
		}
	}

	/**
	 * Runs the create statements for all eight DBContent tables; only onCreate calls it, so
	 * existing installs get new tables only through onUpgrade or the DAOs' own checks.
	 */
	private static void createAllTables(SQLiteDatabase db) {
		db.execSQL(DBContent.TicketInfoTable.getCreateSQL());
		db.execSQL(DBContent.ContactInfoTable.getCreateSQL());
		db.execSQL(DBContent.CustomerAddressTable.getCreateSQL());
		db.execSQL(DBContent.CustomerCargoTable.getCreateSQL());
		db.execSQL(DBContent.CustomerInfoTable.getCreateSQL());
		db.execSQL(DBContent.CustomerTradeTable.getCreateSQL());
		db.execSQL(DBContent.ChatContacts.getCreateSQL());
		db.execSQL(DBContent.SearchHistoryRecode.getCreateSQL());
	}

	/**
	 * 添加索引
	 * 
	 * @param db
	 */
	private static void addIndex(SQLiteDatabase db) {
		db.setTransactionSuccessful();
		// 客户信息索引
		String sql = "create unique index if not exists infoIdIndex on "
				+ "tbl_customer_info_3" + "(id)";
		db.execSQL(sql);
		sql = "create unique index if not exists cargoIdIndex on "
				+ "tbl_customer_cargo" + "(id)";
		db.execSQL(sql);
		sql = "create unique index if not exists addressIdIndex on "
				+ "tbl_customer_address" + "(id)";
		db.execSQL(sql);
		sql = "create unique index if not exists tradeIdIndex on "
				+ "tbl_customer_trade" + "(id)";
		db.execSQL(sql);

		db.endTransaction();
		db.setTransactionSuccessful();
	}

	/***
	 * 判断一个表是否存在
	 * 
	 * @param tabName
	 * @return
	 */
	public boolean tabIsExist(String tabName) {
		boolean result = false;
		if (tabName == null) {
			return result;
		} else {
			Cursor cursor = null;
			try {
				// The name is trimmed first, so " tbl_x " matches tbl_x; count(*) always returns
				// one row, so the answer is whether that count is above zero, and errors are
				// logged and give false.
				String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
				cursor = getDb(false).rawQuery(sql,
						new String[] { tabName.trim() });
				if (cursor.moveToNext()) {
					int count = cursor.getInt(0);
					if (count > 0) {
						result = true;
					}
				}
			} catch (Exception e) {
				Log.e("App", "check table is exist error.", e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return result;
	}

}
