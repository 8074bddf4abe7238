/*
 * Returns the device's ANDROID_ID from secure settings as the local identifier, or an empty string
 * when it is null.
 */
package com.bradeno.mfsp.other.help;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class AndroidHelper {

	/** 本机标识（不能读设备号时用 ANDROID_ID） */
	public static String getLocalIMEI(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
