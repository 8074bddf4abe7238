/*
 * Reads and writes customer address rows through an SQLiteTemplate built on the shared Database
 * helper. Each insert, update and replace path first checks that the address table exists and
 * creates it if not. The batch methods run inside one transaction, so an exception rolls back the
 * whole batch. insertCustomerAddress matches existing rows by key while replaceCustomerAddresss
 * matches by id, so the two upsert paths can treat the same object differently; the list reads
 * sort by count descending.
 */
package com.drarilin.androidapp.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.db.DBContent;
import com.drarilin.androidapp.db.Database;
import com.drarilin.androidapp.db.SQLiteTemplate;
import com.drarilin.androidapp.db.bean.CustomerAddressDB;

import java.util.ArrayList;
import java.util.List;

public class CustomerAddressDao {

	private SQLiteTemplate mSqlTemplate;

	private final static String TAG = "CustomerAddressDao";

	/**
	 * Creates the table up front; a failed create is only printed, and later calls repeat the
	 * check.
	 */
	public CustomerAddressDao(Context context) {
		mSqlTemplate = new SQLiteTemplate(Database.getInstance(context,
				App.getDbName()).getSQLiteOpenHelper());
		if (!App.mDb.tabIsExist("tbl_customer_address")) {
			try {
				mSqlTemplate.getDb(true).execSQL(
						DBContent.CustomerAddressTable.getCreateSQL());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Upserts by key: the first stored row with an equal key gives its id and is updated,
	 * returning the rows changed; otherwise the row is inserted and its new row id returned, or
	 * -1. Example: a stored key "home" with id 7 and kv.key "home" sets kv.id to 7 and returns 1.
	 */
	public long insertCustomerAddress(CustomerAddressDB kv) {
		if (!App.mDb.tabIsExist("tbl_customer_address")) {
			try {
				mSqlTemplate.getDb(true).execSQL(
						DBContent.CustomerAddressTable.getCreateSQL());
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}
		// Loads every row into memory for the key scan, so cost grows with table size.
		List<CustomerAddressDB> list = fetchCustomerAddressDBs();
		if (list != null) {
			for (CustomerAddressDB info : list) {
				// A stored row with a null key is skipped here.
				if (info.key != null && info.key.equals(kv.key)) {
					// Writes the stored id into the caller's object so the update targets that
					// row.
					kv.id = info.id;
					try {
						return mSqlTemplate.getDb(true).update(
								"tbl_customer_address",
								CustomerAddressDB.makeContentValues(kv),
								"id" + "=? ",
								new String[] { kv.id + "" });
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		long time = -1;
		try {
			time = mSqlTemplate.getDb(true).insert(
					"tbl_customer_address", null,
					CustomerAddressDB.makeContentValues(kv));
		} catch (Exception e) {
			e.printStackTrace();
			time = -1;
		}
		return time;
	}

	/**
	 * 客户地址替换方法
	 * 
	 * @param customerAddressDBs
	 * @return long 累计的更新行数与插入行号
	 */
	public synchronized long replaceCustomerAddresss(
			ArrayList<CustomerAddressDB> customerAddressDBs) {
		// On an exception the partial total is returned.
		long affectedRow = 0;// 出错时返回已累计的值
		String whereCluase;
		try {
			if (!App.mDb.tabIsExist("tbl_customer_address")) {
				mSqlTemplate.getDb(true).execSQL(
						DBContent.CustomerAddressTable.getCreateSQL());
			}

			// All rows are written inside one transaction; if any call throws, endTransaction runs
			// without success and SQLite rolls back every change in the batch.
			SQLiteDatabase db = mSqlTemplate.getDb(true);
			db.beginTransaction();
			try {
			for (CustomerAddressDB customerAddressDB : customerAddressDBs) {
				// 根据id匹配
				whereCluase = "id" + " = "
						+ customerAddressDB.id;
				// 先查询对应id数据
				Cursor c = mSqlTemplate.getDb(true).query(
						"tbl_customer_address",
						new String[] { "id" },
						whereCluase, null, null, null, null);
				try {
				// Example: an existing id adds its update count 1, a new id adds its inserted row
				// id such as 12, giving 13 for the pair.
				if (c.getCount() > 0) {
					affectedRow += mSqlTemplate.getDb(true).update(
							"tbl_customer_address",
							CustomerAddressDB.makeContentValues(customerAddressDB),
							whereCluase, null);
				} else { // 插入一条地址数据
					affectedRow += mSqlTemplate.getDb(true).insert(
							"tbl_customer_address", null,
							CustomerAddressDB.makeContentValues(customerAddressDB));
				}
				} finally {
					// Closed in finally so the cursor is released even when the update or insert
					// throws.
					c.close();
				}
			}
			db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return affectedRow;
	}

	public boolean insertCustomerAddresses(List<CustomerAddressDB> kvs) {
		// Table creation sits outside the try, so a create error propagates to the caller instead
		// of returning false.
		if (!App.mDb.tabIsExist("tbl_customer_address")) {
			mSqlTemplate.getDb(true).execSQL(
					DBContent.CustomerAddressTable.getCreateSQL());
		}
		boolean result = false;
		try {
			String sql = "INSERT INTO tbl_customer_address (id, key,customerId,json,count) VALUES (?,?,?,?,?)";
			mSqlTemplate.getDb(true).beginTransaction();
			SQLiteStatement stmt = null;
			try {
			// One compiled statement is reused for every row, with clearBindings resetting the
			// parameters between rows.
			stmt = mSqlTemplate.getDb(true).compileStatement(
					sql);
			for (CustomerAddressDB ccdb : kvs) {
				stmt.bindLong(1, ccdb.id);
				// bindString throws IllegalArgumentException on a null key or json, which rolls
				// back the whole batch and makes the method return false.
				stmt.bindString(2, ccdb.key);
				stmt.bindLong(3, ccdb.customerId);
				stmt.bindString(4, ccdb.json);
				stmt.bindLong(5, ccdb.count);
				stmt.execute();
				stmt.clearBindings();
			}
			mSqlTemplate.getDb(true).setTransactionSuccessful();
			} finally {
				if (stmt != null) {
					stmt.close();
				}
				mSqlTemplate.getDb(true).endTransaction();
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean updateCustomerAddresses(List<CustomerAddressDB> kvs) {
		if (!App.mDb.tabIsExist("tbl_customer_address")) {
			mSqlTemplate.getDb(true).execSQL(
					DBContent.CustomerAddressTable.getCreateSQL());
		}
		boolean result = false;
		try {
			mSqlTemplate.getDb(true).beginTransaction();
			try {
			for (int i = 0; i < kvs.size(); i++) {
				CustomerAddressDB kv = kvs.get(i);
				ContentValues cv = new ContentValues();
				cv.put("id", kv.id);
				cv.put("key", kv.key);
				cv.put("customerId", kv.customerId);
				cv.put("count", kv.count);
				cv.put("json", kv.json);
				// CONFLICT_REPLACE removes any existing row that clashes on a unique constraint
				// before writing this one; key and json go in as-is, without StrUtil.null2Str.
				mSqlTemplate.getDb(true).insertWithOnConflict(
						"tbl_customer_address", null, cv,
						SQLiteDatabase.CONFLICT_REPLACE);
			}
			mSqlTemplate.getDb(true).setTransactionSuccessful();
			} finally {
				mSqlTemplate.getDb(true).endTransaction();
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns every address row, highest count first; insertCustomerAddress scans this full list.
	 */
	public List<CustomerAddressDB> fetchCustomerAddressDBs() {

		final SQLiteTemplate.RowMapper<CustomerAddressDB> mRowMapperBasis = new SQLiteTemplate.RowMapper<CustomerAddressDB>() {
			@Override
			public CustomerAddressDB mapRow(Cursor cursor, int rowNum) {
				CustomerAddressDB kv = new CustomerAddressDB();
				kv.id = cursor.getLong(cursor
						.getColumnIndex("id"));
				kv.key = cursor.getString(cursor
						.getColumnIndex("key"));
				kv.json = cursor.getString(cursor
						.getColumnIndex("json"));
				kv.customerId = cursor
						.getLong(cursor
								.getColumnIndex("customerId"));
				kv.count = cursor.getLong(cursor
						.getColumnIndex("count"));
				return kv;
			}
		};

		final StringBuilder sql = new StringBuilder();
		sql.append("select * from ").append(
				"tbl_customer_address");
		sql.append(" order by " + "count"
				+ " desc");
		return mSqlTemplate.queryForListBySql(sql.toString(), mRowMapperBasis,
				null);
	}

	/**
	 * Filters by customerId, not by row id, and orders by count descending like the unfiltered
	 * read.
	 */
	public List<CustomerAddressDB> fetchCustomerAddressDBs(long id) {

		final SQLiteTemplate.RowMapper<CustomerAddressDB> mRowMapperBasis = new SQLiteTemplate.RowMapper<CustomerAddressDB>() {
			@Override
			public CustomerAddressDB mapRow(Cursor cursor, int rowNum) {
				CustomerAddressDB kv = new CustomerAddressDB();
				kv.id = cursor.getLong(cursor
						.getColumnIndex("id"));
				kv.key = cursor.getString(cursor
						.getColumnIndex("key"));
				kv.json = cursor.getString(cursor
						.getColumnIndex("json"));
				kv.customerId = cursor
						.getLong(cursor
								.getColumnIndex("customerId"));
				kv.count = cursor.getLong(cursor
						.getColumnIndex("count"));
				return kv;
			}
		};

		final StringBuilder sql = new StringBuilder();
		sql.append("select * from ").append(
				"tbl_customer_address");
		sql.append(" where " + "customerId"
				+ " = " + id);
		sql.append(" order by " + "count"
				+ " desc");
		return mSqlTemplate.queryForListBySql(sql.toString(), mRowMapperBasis,
				null);
	}

	/**
	 * Looks up by row id and returns the first match, or null when the query returns nothing or
	 * null.
	 */
	public CustomerAddressDB fetchCustomerAddressDB(long id) {
		final SQLiteTemplate.RowMapper<CustomerAddressDB> mRowMapperBasis = new SQLiteTemplate.RowMapper<CustomerAddressDB>() {
			@Override
			public CustomerAddressDB mapRow(Cursor cursor, int rowNum) {
				CustomerAddressDB kv = new CustomerAddressDB();
				kv.id = cursor.getLong(cursor
						.getColumnIndex("id"));
				kv.key = cursor.getString(cursor
						.getColumnIndex("key"));
				kv.json = cursor.getString(cursor
						.getColumnIndex("json"));
				kv.customerId = cursor
						.getLong(cursor
								.getColumnIndex("customerId"));
				kv.count = cursor.getLong(cursor
						.getColumnIndex("count"));
				return kv;
			}
		};
		final StringBuilder sql = new StringBuilder();
		sql.append("select * from ").append(
				"tbl_customer_address");
		sql.append(" where " + "id" + " = " + id);
		final List<CustomerAddressDB> temp = mSqlTemplate.queryForListBySql(
				sql.toString(), mRowMapperBasis, null);
		// 存在且唯一
		CustomerAddressDB kvDb = null;
		if (temp != null && temp.size() != 0) {
			kvDb = temp.get(0);
		}
		return kvDb;
	}

	/**
	 * Deletes only after finding the row, so a missing id does nothing and logs nothing; the log
	 * records the count deleteByField returned.
	 */
	public void deleteById(long id) {
		CustomerAddressDB kvDb = fetchCustomerAddressDB(id);
		if (kvDb != null) {
			int result = mSqlTemplate.deleteByField(
					"tbl_customer_address",
					"id", kvDb.id + "");
			Log.d(TAG, "delete tbl_customer_address id {"
					+ kvDb.id + "} result=" + result);
		}
	}

	/**
	 * A null where clause deletes every row but keeps the table; any exception yields false.
	 */
	public boolean deleteAll() {
		boolean success = false;
		try {
			mSqlTemplate.getDb(true).delete(
					"tbl_customer_address", null, null);
			success = true;
		} catch (Exception e) {
			success = false;
		}
		return success;
	}

}
