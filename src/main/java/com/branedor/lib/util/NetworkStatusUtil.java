/*
 * Forwards to NetWorkUtils.isNetworkAvailable and returns the same answer.
 */
package com.branedor.lib.util;

import android.content.Context;

/**
 * 网络连接状态
 */
public class NetworkStatusUtil {

	public static boolean isNetworkConnected(Context context) {
		return NetWorkUtils.isNetworkAvailable(context);
	}
}
