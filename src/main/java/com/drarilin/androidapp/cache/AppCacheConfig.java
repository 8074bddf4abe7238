/*
 * Saves and loads one AppCache as Gson JSON under a single key in SharedPreferences. The
 * preferences file name ends with the app version name, so each version reads its own file. After
 * an upgrade, getData starts from a fresh AppCache. The editor is created once in the constructor
 * and reused for every write.
 */
package com.drarilin.androidapp.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarilin.androidapp.business.vo.AppCache;
import com.drarilin.androidapp.utils.UIUtil;

public class AppCacheConfig implements ITempCache<AppCache> {

	// 存储在本地数据库的SharePreferences名字
	private static final String FILE_NAME = "AD_BEAN";
	// key
	private static final String KEY_AD_BEAN = "KEY_AD_BEAN";
	// 本地数据库卡
	private SharedPreferences sp;
	// 编辑
	private SharedPreferences.Editor editor;

	public AppCacheConfig(Context context) {
		this.sp = context.getSharedPreferences(FILE_NAME + UIUtil.getVersionName(context), Context.MODE_PRIVATE);
		this.editor = sp.edit();
	}

	@Override
	public void saveData(AppCache adb) {
		Gson gson = new Gson();
		String json = gson.toJson(adb);
		editor.putString(KEY_AD_BEAN, json);
		editor.commit();
	}

	@Override
	public AppCache getData() {

		AppCache adb = null;
		String jsonStr = sp.getString(KEY_AD_BEAN, null);
		if (jsonStr != null) {
			Gson gson = new Gson();
			try {
				adb = gson.fromJson(jsonStr, new TypeToken<AppCache>() {
				}.getType());
			} catch (Exception e) {
				adb = new AppCache();
			}
		} else {
			adb = new AppCache();
		}
		return adb;
	}

	@Override
	public void clear() {
		editor.clear();
		editor.commit();
	}

}
