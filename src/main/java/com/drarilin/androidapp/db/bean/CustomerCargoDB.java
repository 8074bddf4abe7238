/*
 * Row object for a customer cargo entry with the same five fields as the address row;
 * makeContentValues copies each field to a column of its own name, routing key and json through
 * StrUtil.null2Str.
 */
package com.drarilin.androidapp.db.bean;

import android.content.ContentValues;

import com.branedor.lib.util.StrUtil;

public class CustomerCargoDB {
	public long id;
	public String key;
	public long customerId;
	public long count;
	public String json;

	public static ContentValues makeContentValues(CustomerCargoDB customerCargoDB){
		ContentValues initialValues = new ContentValues();
		initialValues.put("id", customerCargoDB.id);
		initialValues.put("key",StrUtil.null2Str(customerCargoDB.key));
		initialValues.put("customerId", customerCargoDB.customerId);
		initialValues.put("json",StrUtil.null2Str(customerCargoDB.json));
		initialValues.put("count", customerCargoDB.count);
		return initialValues;
	}
	
}
