/*
 * Holds app-wide cache values: whether to play an ad page, a dialog time, and two per-user lookups
 * keyed by user id. The two maps are static, so every AppCache instance shares them. Gson skips
 * static fields by default, so when AppCacheConfig saves and reloads this object, only the
 * instance fields are kept.
 */
package com.drarilin.androidapp.business.vo;

import android.util.Log;

import java.util.HashMap;

public class AppCache {

	private boolean isPlayADPage = true;// 是否播放广告页面

	private Long showDialogTime;

	/**
	 * Maps a user id to the last time data was synced; the map lives only in process memory.
	 */
	private static HashMap<Long, Long> syncDataTime = new HashMap<Long, Long>();// 首页数据同步标记;

	private static HashMap<Long, String> userVersion = new HashMap<Long, String>();

	public Long getShowDialogTime() {
		return showDialogTime;
	}

	public void setShowDialogTime(Long showDialogTime) {
		this.showDialogTime = showDialogTime;
	}

	/**
	 * Returns -1 when the user id is null or has no entry, so callers can treat -1 as "never
	 * synced".
	 */
	public Long getSyncDataTime(Long userId) {
		if (syncDataTime != null && userId != null) {
			return syncDataTime.get(userId) == null ? -1L : syncDataTime.get(userId);
		}
		return -1L;
	}

	public void setSyncDataTime(Long userId, long time) {
		syncDataTime.put(userId, time);
	}

	public String getUserVersion(Long userId) {
		Log.d("", "test getUserVersion " + userId + "  " + userVersion.get(userId));

		return userVersion.get(userId);
	}

	/**
	 * Returns the value HashMap.put replaced, or null if the user had no version stored before.
	 */
	public String setUserVersion(Long userId, String time) {
		Log.d("", "test setUserVersion " + userId + " " + time);

		return userVersion.put(userId, time);
	}

	public boolean isPlayADPage() {
		return isPlayADPage;
	}

	public void setPlayADPage(boolean isPlayADPage) {
		this.isPlayADPage = isPlayADPage;
	}

}
