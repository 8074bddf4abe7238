/*
 * Static helpers for the same preferences file that SharedPreferencesUtil uses by default. Each
 * call opens the file, and each write is committed synchronously.
 */
package com.branedor.lib.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 静态的键值存取，保存在默认的配置文件中。
 */
public class SharePreferenceUtil {

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(SharedPreferencesUtil.PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * commit writes to disk before returning; its success flag is ignored.
	 */
	public static void save(String key, String value, Context context) {
		get(context).edit().putString(key, value).commit();
	}

	public static void saveInt(String key, int value, Context context) {
		get(context).edit().putInt(key, value).commit();
	}

	/** 没有保存过时返回null */
	public static String getStringValue(String key, Context context) {
		return get(context).getString(key, null);
	}

	/** 没有保存过时返回0 */
	public static int getIntValue(String key, Context context) {
		// A stored 0 and a missing key look the same here.
		return get(context).getInt(key, 0);
	}

	public static void remove(String key, Context context) {
		get(context).edit().remove(key).commit();
	}
}
