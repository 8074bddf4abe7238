/*
 * Row object holding two customer ids, a count and a JSON payload; makeContentValues passes key
 * and json through StrUtil.null2Str, and tradeCustomerId is stored under the key exactly as
 * spelled in its put call, which readers must match.
 */
package com.drarilin.androidapp.db.bean;

import android.content.ContentValues;

import com.branedor.lib.util.StrUtil;

public class CustomerTradeDB {
	public long id;
	public String key;
	public long customerId;
	public long tradeCustomerId;
	public long count;
	public String json;

	public static ContentValues makeContentValues(
			CustomerTradeDB customerTradeDB) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("id", customerTradeDB.id);
		initialValues.put("key",
				StrUtil.null2Str(customerTradeDB.key));
		initialValues.put("customerId",
				customerTradeDB.customerId);
		initialValues.put("trade_ustomerId",
				customerTradeDB.tradeCustomerId);
		initialValues.put("json",
				StrUtil.null2Str(customerTradeDB.json));
		initialValues.put("count",
				customerTradeDB.count);
		return initialValues;
	}

}
