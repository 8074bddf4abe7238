/*
 * Wraps one private SharedPreferences file, zxr_preferences unless another name is given. The
 * getters take a default, and each setter commits at once.
 */
package com.branedor.lib.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置存储基类：一个应用私有的SharedPreferences文件，子类按键读写自己的配置项。
 */
public class SharedPreferencesUtil {
	/** 配置文件名 */
	public static final String PREFERENCES_NAME = "zxr_preferences";

	/**
	 * Opened once in the constructor; every getter and setter of an instance uses this same file.
	 */
	private final SharedPreferences preferences;

	public SharedPreferencesUtil(Context context) {
		this(context, PREFERENCES_NAME);
	}

	public SharedPreferencesUtil(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// commit is synchronous, so each put blocks until it is written, and the returned success
		// is dropped.
		preferences.edit().putString(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
