/*
 * Generic history record of key, value, type and time, with TPYE_VAL_TICKET as one type value. id
 * defaults to the creation time in milliseconds, and makeContentValues copies every field
 * unchanged to the column of the same name.
 */
package com.drarilin.androidapp.db.bean;

import android.content.ContentValues;

/**
 * @description 历史数据类
 */
public class KeyValueDB {
	public static final String TPYE_VAL_TICKET = "ticket_info";
	public long id = System.currentTimeMillis();
	public String key;
	public String value;
	public long time;
	public String type;

	public static ContentValues makeContentValues(KeyValueDB keyValueDB) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("id", keyValueDB.id);
		initialValues.put("key", keyValueDB.key);
		initialValues.put("value", keyValueDB.value);
		initialValues.put("time", keyValueDB.time);
		initialValues.put("type", keyValueDB.type);
		return initialValues;
	}
}
