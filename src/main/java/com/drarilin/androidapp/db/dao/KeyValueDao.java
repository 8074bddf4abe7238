/*
 * Stores string values under a key within a type in tbl_keyvalue_info. insertKeyValue updates the
 * row with the same key and type, or inserts one. Reads build SQL text with single quotes doubled
 * by escape. A shared mapper turns rows into KeyValueDB objects and parses the time column as a
 * long. Table-creation and write errors are printed, and insert returns -1 when creating the table
 * or inserting fails.
 */
package com.drarilin.androidapp.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.db.DBContent;
import com.drarilin.androidapp.db.Database;
import com.drarilin.androidapp.db.SQLiteTemplate;
import com.drarilin.androidapp.db.bean.KeyValueDB;

import java.util.List;

public class KeyValueDao {

	private final static String TAG="KeyValueDao";

	private SQLiteTemplate mSqlTemplate;

	public KeyValueDao(Context context) {
		mSqlTemplate =new SQLiteTemplate(Database.getInstance(context, App.getDbName()).getSQLiteOpenHelper());
		// A failure to create the table is printed and swallowed, so construction still succeeds.
		if (!App.mDb.tabIsExist("tbl_keyvalue_info")) {
			try {
				mSqlTemplate.getDb(true).execSQL(DBContent.KeyValueTable.getCreateSQL());
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * 插入KeyValue信息
	 * 如果key已经存在就会更新存在key对应的value
	 */
	public long insertKeyValue(KeyValueDB kv) {
		if (!App.mDb.tabIsExist("tbl_keyvalue_info")) {
			try {
				mSqlTemplate.getDb(true).execSQL(DBContent.KeyValueTable.getCreateSQL());
			}catch (Exception e){
				e.printStackTrace();
				return -1;
			}

		}
		// Only rows of kv.type are loaded, then scanned in Java for the key.
		List<KeyValueDB> list = fetchKeyValues(kv.type);
		if (list != null) {
			for (KeyValueDB info : list) {
				if (info.key.equals(kv.key)&&info.type.equals(kv.type)) {
					// Copies the stored row's id onto the caller's object.
					kv.id=info.id;
					try {
						// Returns the number of updated rows. If update throws, the loop goes on
						// and the method can end in the insert below.
						return mSqlTemplate.getDb(true).update("tbl_keyvalue_info", KeyValueDB.makeContentValues(kv), "key=? and type =?", new String[] { "" + kv.key,kv.type });
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}
		}
		try {
			return mSqlTemplate.getDb(true).insert("tbl_keyvalue_info", null, KeyValueDB.makeContentValues(kv));
		}catch (Exception e){
			e.printStackTrace();
			return -1;
		}

	}

	/**
	 * 获取 type 下的KeyValue信息列表
	 *
	 * @return KeyValue信息列表
	 */
	public List<KeyValueDB> fetchKeyValues(String type) {
		StringBuilder sql = new StringBuilder();
		sql.append("select * from ").append("tbl_keyvalue_info");
		// escape(null) gives the text null, so a null type matches rows whose type is the string
		// null.
		sql.append(" where type = '"+escape(type)+"'");

		return mSqlTemplate.queryForListBySql(sql.toString(), mRowMapperBasis, null);

	}

	/**
	 * 和给定key 查询对应的value
	 * @param key
	 * @return  key 对应的value  如果没有返回null
	 */
	public KeyValueDB fetchKeyValue(String key,String type){
		KeyValueDB kvDb=null;
		StringBuilder sql = new StringBuilder();
		sql.append("select * from ").append("tbl_keyvalue_info");
		sql.append(" where type = '"+escape(type)+"'");
		sql.append(" and key = '"+escape(key)+"'");
		List<KeyValueDB> temp=mSqlTemplate.queryForListBySql(sql.toString(), mRowMapperBasis, null);
		// When several rows share the key and type, the first row returned is used.
		if(temp!=null && temp.size()!=0){
			kvDb=temp.get(0);
		}
		return kvDb;

	}

	/**
	 * 通过key 删除数据
	 * @param key
	 */
	public void deleteKeyValueByKey(String key,String type){
		// The row is looked up first, so the delete and the log run only when it exists.
		KeyValueDB kvDb=fetchKeyValue(key,type);
		if(kvDb!=null){
			// Deletes by key and type, so the same key stored under other types is kept.
			int result = mSqlTemplate.getDb(true).delete("tbl_keyvalue_info", "key=? and type =?", new String[] { kvDb.key + "", kvDb.type + "" });
			Log.d(TAG,"delete tbl_keyvalue_info key {"+kvDb.key+"} result="+result);
		}
	}

	/**
	 * 转义单引号，使值可以安全地放进SQL字符串字面量
	 */
	private static String escape(String value){
		// For example, it's becomes it''s, which SQLite reads back as it's inside a quoted
		// literal. A null value becomes the four-letter text null.
		return String.valueOf(value).replace("'", "''");
	}


	private static final SQLiteTemplate.RowMapper<KeyValueDB> mRowMapperBasis = new SQLiteTemplate.RowMapper<KeyValueDB>() {

		@Override
		public KeyValueDB mapRow(Cursor cursor, int rowNum) {
			KeyValueDB kv = new KeyValueDB();
			kv.id = cursor.getInt(cursor.getColumnIndex("id"));
			kv.key = cursor.getString(cursor.getColumnIndex("key"));
			kv.value = cursor.getString(cursor.getColumnIndex("value"));
			// Long.parseLong throws NumberFormatException when time is null or not a whole number.
			kv.time= Long.parseLong(cursor.getString(cursor.getColumnIndex("time")));
			kv.type=cursor.getString(cursor.getColumnIndex("type"));
			return kv;
		}
	};
}
