// Stand-in for Umeng analytics (MobclickAgent): a plain no-op; no events leave the device and no online config is served.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	/** No online config is served: every parameter is empty. */
	public static String getConfigParams(Context context, String key) {
		return "";
	}
}
