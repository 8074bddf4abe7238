/*
 * Row object for the customer address table; makeContentValues maps each field to the column of
 * the same name, passing key and json through StrUtil.null2Str, and CustomerAddressDao uses the
 * result for both inserts and updates.
 */
package com.drarilin.androidapp.db.bean;

import android.content.ContentValues;

import com.branedor.lib.util.StrUtil;

public class CustomerAddressDB {
	public long id;
	public String key;
	public long customerId;
	public long count;
	public String json;

	public static ContentValues makeContentValues(
			CustomerAddressDB customerCargoDB) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("id", customerCargoDB.id);
		initialValues.put("key",
				StrUtil.null2Str(customerCargoDB.key));
		initialValues.put("customerId",
				customerCargoDB.customerId);
		initialValues.put("json",
				StrUtil.null2Str(customerCargoDB.json));
		initialValues.put("count",
				customerCargoDB.count);
		return initialValues;
	}

}
