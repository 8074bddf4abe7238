/*
 * Sends debug messages and caught exceptions, with their stack traces, to the Android log under
 * one tag.
 */
package com.branedor.lib.util;

import android.util.Log;

/**
 * 调试日志与异常日志。
 */
public class LogUtil {
	private static final String TAG = "Zxr";

	/** 调试日志 */
	public static void LogD(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	/** 记录一个捕获到的异常（含调用栈） */
	public static void sendLog(Throwable e) {
		if (e != null) {
			Log.e(TAG, e.toString(), e);
		}
	}
}
