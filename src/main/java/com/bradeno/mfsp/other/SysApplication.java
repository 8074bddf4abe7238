/*
 * Keeps one process-wide list of open bank screens so they can be finished together, or cut back
 * to the first one opened.
 */
package com.bradeno.mfsp.other;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开着的银行页面，以便一起关闭
 */
public class SysApplication {

	private static SysApplication instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void deleteActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 关闭全部银行页面 */
	public void exit() {
		// Loops over a copy so the list can change during the loop without a
		// ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	/** 只留下第一个打开的银行页面，关闭其余的 */
	public void clearButMain() {
		// Walks down from the newest entry to index 1, so index 0 stays; with 3 entries, indices 2
		// and 1 are removed and finished.
		for (int i = activities.size() - 1; i > 0; i--) {
			activities.remove(i).finish();
		}
	}
}
