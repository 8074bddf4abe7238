/*
 * App and device helpers: version lookups from the package manager, a persistent device
 * identifier, local IPv4 address lookups, a dial prompt and short toasts. getUUID is the only
 * method with stored state. It saves its result in a private preferences file, so later calls
 * return the same value. Both dialling paths end in callPhoneNoHint, which builds the dial intent.
 * callPhone only adds a confirmation dialog in front of it when an Activity can host the dialog.
 */
package com.branedor.lib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 应用信息、设备标识、拨号与提示。
 */
public class AppUtil {
	/**
	 * Private preferences file name and key that hold the saved device identifier string.
	 */
	private static final String PREFS_DEVICE = "zxr_device";
	private static final String KEY_UUID = "device_uuid";

	public static void showToastShort(String msg, Context context) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** versionCode，取不到时为0 */
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info != null ? info.versionCode : 0;
	}

	/** versionName，取不到时为"" */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info != null && info.versionName != null ? info.versionName : "";
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// A package that cannot be found yields null, which the version getters turn into 0 or
			// an empty string.
			return null;
		}
	}

	/**
	 * 设备标识：由ANDROID_ID生成的UUID；没有可用的ANDROID_ID时生成随机UUID，首次生成后保存，之后不变。
	 */
	public static UUID getUUID(Context context) throws UnsupportedEncodingException {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_DEVICE, Context.MODE_PRIVATE);
		String saved = prefs.getString(KEY_UUID, null);
		if (saved != null) {
			// Once an identifier is saved it takes precedence, so the value stays fixed even if
			// ANDROID_ID later changes.
			return UUID.fromString(saved);
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		UUID uuid;
		// 9774d56d682e549c 是部分设备共用的ANDROID_ID，不能区分设备
		if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
			// nameUUIDFromBytes gives a name-based UUID, so the same ANDROID_ID always maps to the
			// same UUID, even after the preference file is cleared.
			uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
		} else {
			// A random UUID cannot be recreated, so after the preferences are cleared this branch
			// produces a different identifier.
			uuid = UUID.randomUUID();
		}
		// commit writes synchronously, so the value is stored before the identifier is returned.
		prefs.edit().putString(KEY_UUID, uuid.toString()).commit();
		return uuid;
	}

	/** 本机第一个非回环的IPv4地址，没有时为"" */
	public static String getIp() {
		try {
			// Interfaces and their addresses are visited in the order the system lists them. The
			// first non-loopback IPv4 address wins, whichever interface it is on.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// Any failure during the scan, including an empty interface list, falls through to the
			// empty result.
			e.printStackTrace();
		}
		return "";
	}

	/** 当前wifi下本机的IPv4地址，未连wifi时为"" */
	public static String getWiFiIp(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wm == null || wm.getConnectionInfo() == null) {
			return "";
		}
		int ip = wm.getConnectionInfo().getIpAddress();
		// An address of 0 means no address is assigned.
		if (ip == 0) {
			return "";
		}
		// The int keeps the first octet in its lowest byte, so the bytes are read from low to
		// high. Example: 0x0101A8C0 gives 192.168.1.1.
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
	}

	/** 先询问，确认后打开拨号界面 */
	public static void callPhone(final Context context, final String phone) {
		if (TextUtils.isEmpty(phone)) {
			return;
		}
		// A dialog needs an Activity window, so for any other context the prompt is skipped and
		// the dialer opens directly.
		if (!(context instanceof Activity)) {
			callPhoneNoHint(context, phone);
			return;
		}
		new AlertDialog.Builder(context).setTitle("拨打电话").setMessage(phone)
				.setNegativeButton("取消", null)
				.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callPhoneNoHint(context, phone);
					}
				}).show();
	}

	/** 直接打开拨号界面 */
	public static void callPhoneNoHint(Context context, String phone) {
		if (TextUtils.isEmpty(phone)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// Starting an activity from a context that is not an Activity requires a new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
