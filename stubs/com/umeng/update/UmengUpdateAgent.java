// Stand-in for Umeng update (UmengUpdateAgent): no update server here, so every check answers "no update" and nothing downloads.
package com.umeng.update;

import android.content.Context;

import java.io.File;

public class UmengUpdateAgent {
	private static UmengUpdateListener updateListener;
	private static UmengDownloadListener downloadListener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDownloadListener(UmengDownloadListener listener) {
		downloadListener = listener;
	}

	public static void update(Context context) {
		if (updateListener != null)
			updateListener.onUpdateReturned(UpdateStatus.No, null);
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}

	/** Nothing is ever downloaded, so there is no file. */
	public static File downloadedFile(Context context, UpdateResponse response) {
		return null;
	}

	public static void startDownload(Context context, UpdateResponse response) {
		if (downloadListener != null) {
			downloadListener.OnDownloadStart();
			downloadListener.OnDownloadEnd(0, null);
		}
	}

	public static void startInstall(Context context, File file) {
	}
}
