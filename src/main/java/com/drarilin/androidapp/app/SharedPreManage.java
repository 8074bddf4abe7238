/*
 * Static helpers over one private SharedPreferences file. The overloads without a Context reach
 * that file through App.getInstance(), so they need the application to exist. Every write goes
 * through commit(), which blocks the caller until the write finishes; the boolean that commit
 * returns is discarded.
 */
package com.drarilin.androidapp.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置（SharedPreferences "zxrConfig"）的读写
 */
public class SharedPreManage {

	/** 配置文件名，RpcActivity、支付页面等也直接读取该文件 */
	public static final String PRE_NAME = "zxrConfig";

	/**
	 * 配置项名称
	 */
	public static class SharedPreName {
		// 运单打印是否打印全部内容
		public static final String IS_ALL_TICKET = "isAllTicket";
		// 是否使用新版开单
		public static final String IS_NEW_TICKET = "isNewTicket";
		// 财务引导页是否已显示
		public static final String IS_FINANCE_GUIDE_1 = "isFinanceGuide_1";
		// 客户列表引导页是否已显示
		public static final String IS_CUSTOMER_LIST = "isCustomerList";
	}

	private static SharedPreferences getPreferences(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app.
		return context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
	}

	private static SharedPreferences getPreferences() {
		return getPreferences(App.getInstance());
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		// Uses the caller's context instead of App.getInstance().
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return getPreferences().getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}

	public static void putInt(String key, int value) {
		getPreferences().edit().putInt(key, value).commit();
	}

	public static long getLong(String key, long defValue) {
		// Reading a key that was saved under another type throws ClassCastException.
		return getPreferences().getLong(key, defValue);
	}

	public static void putLong(String key, long value) {
		getPreferences().edit().putLong(key, value).commit();
	}

	/**
	 * 没有保存过时返回 null
	 */
	public static String getString(String key) {
		// The null default tells a missing key apart from a stored empty string: the first returns
		// null, the second "".
		return getPreferences().getString(key, null);
	}

	public static void putString(String key, String value) {
		getPreferences().edit().putString(key, value).commit();
	}
}
