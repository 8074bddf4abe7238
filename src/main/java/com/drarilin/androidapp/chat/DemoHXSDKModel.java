/*
 * Keeps the chat account name and password in a private preferences file of its own.
 */
package com.drarilin.androidapp.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.applib.model.HXSDKModel;

/**
 * 聊天设置（声音、震动，见 HXSDKModel）和当前聊天账号
 */
public class DemoHXSDKModel extends HXSDKModel {
	private static final String PREF_NAME = "hx_user";
	private static final String KEY_USER_NAME = "username";
	private static final String KEY_PASSWORD = "pwd";

	private final SharedPreferences userPrefs;

	public DemoHXSDKModel(Context context) {
		super(context);
		userPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public String getHXId() {
		// Returns null when no name has been saved.
		return userPrefs.getString(KEY_USER_NAME, null);
	}

	public boolean saveHXId(String hxId) {
		return userPrefs.edit().putString(KEY_USER_NAME, hxId).commit();
	}

	public String getPwd() {
		return userPrefs.getString(KEY_PASSWORD, null);
	}

	public boolean savePassword(String pwd) {
		// Passing null removes the key, so getPwd then returns null; the return value is the
		// result of commit.
		return userPrefs.edit().putString(KEY_PASSWORD, pwd).commit();
	}
}
