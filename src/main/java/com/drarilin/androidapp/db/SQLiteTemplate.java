/*
 * Runs raw queries and single-field deletes on the database of the helper passed in, opening it
 * readable for queries and writable for deletes. Both methods catch and log every exception, so
 * callers get a partial list or a count of 0 instead of an error.
 */
package com.drarilin.androidapp.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * sql 操作模板：在本地数据库（App.mDb 的 SQLiteOpenHelper）上执行查询和删除
 */
public class SQLiteTemplate {

	private static final String TAG = "SQLiteTemplate";

	/**
	 * 把游标的当前行转换成对象
	 */
	public interface RowMapper<T> {
		T mapRow(Cursor cursor, int rowNum);
	}

	private final SQLiteOpenHelper mOpenHelper;

	public SQLiteTemplate(SQLiteOpenHelper openHelper) {
		this.mOpenHelper = openHelper;
	}

	public SQLiteDatabase getDb(boolean writeable) {
		return writeable ? mOpenHelper.getWritableDatabase() : mOpenHelper.getReadableDatabase();
	}

	/**
	 * 执行查询 sql，每一行经 rowMapper 转换；出错时返回已转换的行
	 */
	public <T> List<T> queryForListBySql(String sql, RowMapper<T> rowMapper, String[] selectionArgs) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = getDb(false).rawQuery(sql, selectionArgs);
			int rowNum = 0;
			while (cursor.moveToNext()) {
				// rowNum starts at 0 and counts mapped rows, so the mapper sees 0 for the first
				// row.
				list.add(rowMapper.mapRow(cursor, rowNum++));
			}
		} catch (Exception e) {
			Log.e(TAG, "query error: " + sql, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 删除表中字段等于给定值的行，返回删除的行数
	 */
	public int deleteByField(String table, String field, String value) {
		try {
			// Only the value is bound as an argument; table and field go into the SQL as text and
			// must be real table and column names. A result of 0 can mean either no match or a
			// failure.
			return getDb(true).delete(table, field + " = ?", new String[] { value });
		} catch (Exception e) {
			Log.e(TAG, "delete error: " + table, e);
			return 0;
		}
	}
}
