/*
 * Turns connectivity broadcasts into a single available/unavailable flag and passes it to the top
 * activity when that activity is a live RpcActivity. Wi-Fi is checked first, and mobile data is
 * queried only when Wi-Fi is down.
 */
package com.branedor.lib.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.branedor.app.ZxrApp;
import com.branedor.lib.rpc.RpcActivity;

public class ConnectionChangeReceiver extends BroadcastReceiver {

	/** 网络变化 */
	private static final String TAG = "ConnectionChangeReceiver";

	/**
	 * Set again on every broadcast and read later by onNetworkConnectionChange, so it must be
	 * assigned before that call.
	 */
	private ZxrApp app;

	/**
	 * 当网络变化时，判断当前是否有可用网络(优先判断wifi)，并通知顶层界面
	 * 
	 * @param context
	 * @param intent
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		app = null;
		if (context != null && context.getApplicationContext() != null) {
			// Casting to ZxrApp assumes the application context is that class.
			app = (ZxrApp) context.getApplicationContext();
		}

		if (app != null) {
			final ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			boolean iswifiConnected = isNetworkConnected(manager,
					ConnectivityManager.TYPE_WIFI);

			if (!iswifiConnected) {

				boolean ismobileConnected = isNetworkConnected(manager,
						ConnectivityManager.TYPE_MOBILE);
				onNetworkConnectionChange(ismobileConnected);
			} else {
				// A connected Wi-Fi network reports true without checking mobile data.
				onNetworkConnectionChange(true);
			}
		}
	}

	/*
	 * 判断指定类型的网络是否可用且已连接
	 */
	private boolean isNetworkConnected(ConnectivityManager mg, int type) {
		boolean connected = false;
		if (mg != null) {
			NetworkInfo info = mg.getNetworkInfo(type);

			// A network counts only when its info exists and is both available and connected. A
			// null manager gives false.
			connected = (info != null && info.isAvailable() && info
					.isConnected());
		}
		return connected;
	}

	/** 将网络连接状态通知给顶层界面 */
	private void onNetworkConnectionChange(boolean isAvaliable) {
		Activity topAct = app.getTopActivity();
		// Activities that are not RpcActivity, or that are already destroyed, are skipped and not
		// notified.
		if (topAct != null && topAct instanceof RpcActivity && !((RpcActivity)topAct).isActivityDestroyed()) {
			((RpcActivity)topAct).noticeNetworkConnectionChange(isAvaliable);
		}		
	}
}
