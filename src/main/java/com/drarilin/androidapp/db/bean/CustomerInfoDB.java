/*
 * Serializable row object for a customer record. makeContentValues puts each field under the
 * column of the same name and passes all six strings through StrUtil.null2Str; lastTime is the one
 * field stored under a different key, time, so code reading rows back must map that column to
 * lastTime.
 */
package com.drarilin.androidapp.db.bean;

import android.content.ContentValues;

import com.branedor.lib.util.StrUtil;

import java.io.Serializable;

public class CustomerInfoDB implements Serializable {
	public long id;
	public String key;
	public String pinyin;
	public String name;
	public String phone;
	public String type;
	public String json;
	public long lastTime;

	public static ContentValues makeContentValues(CustomerInfoDB customerCargoDB) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("id", customerCargoDB.id);
		initialValues.put("key",
				StrUtil.null2Str(customerCargoDB.key));
		initialValues.put("pinyin",
				StrUtil.null2Str(customerCargoDB.pinyin));
		initialValues.put("name",
				StrUtil.null2Str(customerCargoDB.name));
		initialValues.put("phone",
				StrUtil.null2Str(customerCargoDB.phone));
		initialValues.put("type",
				StrUtil.null2Str(customerCargoDB.type));
		initialValues.put("json",
				StrUtil.null2Str(customerCargoDB.json));
		initialValues.put("time",
				customerCargoDB.lastTime);
		return initialValues;
	}

}
