/*
 * Checks for an app update on a background thread, then downloads and installs the update package.
 * `onStart` picks the mode from the intent action and starts `UpdateloadThread`. That thread posts
 * its result to `mHandler`, which runs `MyHandlerUpdate` on the thread that created the service.
 * The handler either shows a download or install dialog or starts `DownloadThread` silently.
 * `DownloadThread` fetches the file, resuming a partial one with an HTTP Range request, and
 * reports finish or error back through the same handler. The shared fields `getUpdateLoadThread`
 * and `downloadThread` are set before a thread starts and cleared when its work ends, so only one
 * check and one download run at a time.
 */
package com.teltador;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

public class DownloadService extends Service {

	/**
	 * Final name of the verified package; a download is renamed to this only once it reaches the
	 * full content length.
	 */
	public static final String UPDATE_FILE_NAME = "zxr_update.apk";
	/**
	 * Message codes for `mHandler`: check result, download failure and download success, each
	 * carrying a `UiUpdateInfo` in `obj`.
	 */
	public static final int HANDLE_WHAT_DOWNLOAD = 100;
	public static final int HANDLE_WHAT_DOWNLOAD_APK_ERROR = 101;
	public static final int HANDLE_WHAT_DOWNLOAD_APK_FINISH = 102;

	private Handler mHandler;
	/**
	 * Created in `onCreate`, so it is non-null for every later step; it is also compared against
	 * the version data to decide whether an earlier download can be reused.
	 */
	public File apkFile;
	/**
	 * Non-null while a download is pending or running; the handler sets it back to null on error
	 * or finish, which lets the next request start a fresh thread.
	 */
	private DownloadThread downloadThread;
	/**
	 * Non-null only while a check runs; the thread clears it when done.
	 */
	private UpdateloadThread getUpdateLoadThread;
	

	@Override
	public void onCreate() {
		super.onCreate();
		mHandler = new MyHandlerUpdate();
		apkFile = new File(Environment.getExternalStorageDirectory()
				+ "/56Zxr/download/", UPDATE_FILE_NAME);
	}
	/**
	 * Set from intent extras on each non-alarm start and read later by the handler and by
	 * `setDate`, so they reflect the most recent start request.
	 */
	private boolean showUi ;
	private boolean showToast;
	/**
	 * Holds the most recent intent action and is passed to the update action as the request type.
	 */
	private String updateType = "action.type.normal";
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A start with no intent or an empty action does nothing, and keeps the previous
		// `updateType` and flags.
		if (intent == null || TextUtils.isEmpty(intent.getAction())) {
			return;
		}
		updateType = intent.getAction();
		// Alarm starts first schedule the next alarm from the current time, then check only on
		// Wi-Fi, so scheduled checks never use mobile data.
		if (TextUtils.equals(updateType, "action.type.alarm")) {
			UpdateUtils.UpdateAlarm(getApplication(),
					Calendar.getInstance());
			if (UpdateUtils.isWifiNetwork(getApplication())) {
				// Skips starting another check if one is already running; the request type it uses
				// is whatever `updateType` holds when it reads it.
				if (getUpdateLoadThread == null) {
					getUpdateLoadThread = new UpdateloadThread();
					getUpdateLoadThread.start();
				}
			}
		} else {
			// Both flags default to false when the extra is missing, which means a silent
			// background update.
			showUi = intent.getBooleanExtra(
					DownloadService.DOWNLOAD_IS_SHOW_UI, false);
			showToast = intent.getBooleanExtra(
					DownloadService.DOWNLOAD_IS_SHOW_TOAST, false);
			UpdateUtils.log("showUi :" + showUi);
			if (getUpdateLoadThread == null) {
				getUpdateLoadThread = new UpdateloadThread();
				getUpdateLoadThread.start();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Fetches update data off the main thread and hands the result to the handler as a
	 * `HANDLE_WHAT_DOWNLOAD` message.
	 */
	class UpdateloadThread extends Thread {
		@Override
		public void run() {
			super.run();
			// A thread that is no longer the registered one exits without doing work.
			if (getUpdateLoadThread == this) {
				UpdateUtils.log("UpdateloadThread run");
				UpdateInfo updateInfo = UpdateControl.getInstance()
						.getUpdateConfig().getUpdateAction()
						.doAction(getApplication(),updateType);
				Message msg = mHandler.obtainMessage(HANDLE_WHAT_DOWNLOAD);
				UiUpdateInfo uiUpdateInfo = new UiUpdateInfo();
				// Alarm checks never show UI and never auto-install at the end. Other checks
				// install when done and show UI only if the caller asked for it.
				if (TextUtils.equals(updateType, "action.type.alarm")) {
					uiUpdateInfo.setFinishDialog(false);
					uiUpdateInfo.setShowUi(false);
				} else {
					uiUpdateInfo.setFinishDialog(true);
					uiUpdateInfo.setShowUi(showUi);
				}
				uiUpdateInfo.setUpdateInfo(updateInfo);
				msg.obj = uiUpdateInfo;
				msg.what = HANDLE_WHAT_DOWNLOAD;
				mHandler.sendMessage(msg);
				// Clearing the field here allows the next `onStart` to launch a new check.
				getUpdateLoadThread = null;
			}
		}
	}

	/**
	 * Optional update dialog. Both buttons can lead to a download; they differ in whether the
	 * finished download launches the installer.
	 */
	public void newDownloadDialog(final UiUpdateInfo updateInfo) {
		UpdateUtils.log("newDownloadDialog ");
		AlertDialog dialog = new Builder(UpdateControl.getInstance()
				.getActivity()).setTitle("有新的版本").setCancelable(false)
				.setMessage(updateInfo.getUpdateInfo().getFileDec())
				.setNegativeButton("取消", new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// On Wi-Fi, cancelling still downloads in the background. The finish flag
						// is cleared so the finished file is kept without opening the installer.
						if (UpdateUtils.isWifiNetwork(DownloadService.this)) {
							updateInfo.setFinishDialog(false);
							if (downloadThread == null) {
								downloadThread = new DownloadThread();
								downloadThread.setDate(updateInfo);
								downloadThread.start();
							} else {
								downloadThread.setDate(updateInfo);
							}
						}
						UpdateUtils.log("取消");
					}
				}).setPositiveButton("现在下载", new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						UpdateUtils.log("现在下载");
						// Reuses a pending thread by swapping in the new data instead of starting
						// a second download.
						if (downloadThread == null) {
							downloadThread = new DownloadThread();
							downloadThread.setDate(updateInfo);
							downloadThread.start();
						} else {
							downloadThread.setDate(updateInfo);
						}
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}

	/**
	 * Shown when a matching package is already on disk. It has only an install button and cannot
	 * be cancelled.
	 */
	public void newInstanllDialog(final UiUpdateInfo updateInfo) {
		UpdateUtils.log("newInstanllDialog ");
		AlertDialog dialog = new Builder(UpdateControl.getInstance()
				.getActivity()).setTitle("最新版本下载完成").setCancelable(false)
				.setMessage(updateInfo.getUpdateInfo().getFileDec())
				.setPositiveButton("立即安装", new OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						UpdateUtils.log("马上安装");
						UpdateUtils.installApk(getApplicationContext(),
								updateInfo.getFile());
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}

	/**
	 * Forced variant: the only choice is to download.
	 */
	public void newDownloadForceDialog(final UiUpdateInfo updateInfo) {
		UpdateUtils.log("newDownloadForceDialog ");
		AlertDialog dialog = new Builder(UpdateControl.getInstance()
				.getActivity()).setTitle("有新的版本").setCancelable(false)
				.setMessage(updateInfo.getUpdateInfo().getFileDec())
				.setPositiveButton("现在下载", new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						UpdateUtils.log("现在下载");
						if (downloadThread == null) {
							downloadThread = new DownloadThread();
							downloadThread.setDate(updateInfo);
							downloadThread.start();
						} else {
							downloadThread.setDate(updateInfo);
						}
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}

	/**
	 * Forced install dialog: the only choice is to install the file already stored in
	 * `updateInfo`.
	 */
	public void newInstallForceDialog(final UiUpdateInfo updateInfo) {
		UpdateUtils.log("newInstallForceDialog ");
		AlertDialog dialog = new Builder(UpdateControl.getInstance()
				.getActivity()).setTitle("最新版本下载完成").setCancelable(false)
				.setMessage(updateInfo.getUpdateInfo().getFileDec())
				.setPositiveButton("立即安装", new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						UpdateUtils.installApk(getApplicationContext(),
								updateInfo.getFile());
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}

	/**
	 * Downloads the package in `uiUpdateInfo`, or reuses one already on disk, and posts exactly
	 * one finish or error message on each path that gets past the URL parse.
	 */
	class DownloadThread extends Thread {
		UiUpdateInfo uiUpdateInfo;

		@Override
		public void run() {
			super.run();
			// Threads replaced in `downloadThread` before running do nothing.
			if (downloadThread == this) {
				UpdateUtils.log("DownloadThread run  UpdateInfo:"
						+ uiUpdateInfo.toString());
				FileOutputStream mOutputStream = null;
				int maxLength = 0;

				// One message object is obtained up front and each exit path fills in `what` and
				// `obj` before sending it.
				Message msg = mHandler.obtainMessage();
				URL mUrl = null;
				try {
					mUrl = new URL(uiUpdateInfo.getUpdateInfo().getFileUrl());
				} catch (MalformedURLException e) {
					uiUpdateInfo.getUpdateInfo().seteMsg("url地址有问题");
					msg.obj = uiUpdateInfo;
					msg.what = HANDLE_WHAT_DOWNLOAD_APK_ERROR;
					mHandler.sendMessage(msg);
					return;

				}

				// If the final file already parses as a package whose version code and name both
				// equal the update's, it is reported finished without network access.
				UpdateUtils.log("下载apk最终路径: " + apkFile.getAbsolutePath());
				// 已经下载的安装文件存在并且控制版本与目标文件版本一致
				if (apkFile != null
						&& apkFile.exists()
						&& UpdateUtils.getApkInfo(getApplicationContext(),
								apkFile) != null
						&& TextUtils
								.equals(uiUpdateInfo.getUpdateInfo()
										.getVersionCode(),
										String.valueOf(UpdateUtils
												.getApkInfo(
														getApplicationContext(),
														apkFile).versionCode))
						&& TextUtils
								.equals(
										uiUpdateInfo.getUpdateInfo()
												.getVersionName(),
										UpdateUtils
												.getApkInfo(
														getApplicationContext(),
														apkFile).versionName)) {
					UpdateUtils
							.log("apk file has downloaded before  \n update code:"
									+ uiUpdateInfo.getUpdateInfo()
											.getVersionCode()
									+ "\napkCode:"
									+ UpdateUtils
											.getApkInfo(
													getApplicationContext(),
													apkFile).versionCode
									+ "\nupdate name:"
									+ uiUpdateInfo.getUpdateInfo()
											.getVersionName()
									+ "\napk name:"
									+ UpdateUtils
											.getApkInfo(
													getApplicationContext(),
													apkFile).versionName);
					// Reuse path: the existing final file is handed back as the result.
					uiUpdateInfo.setFile(apkFile);
					msg.obj = uiUpdateInfo;
					msg.what = HANDLE_WHAT_DOWNLOAD_APK_FINISH;
					mHandler.sendMessage(msg);

				} else if (!checkURL(mUrl)) {
					uiUpdateInfo.getUpdateInfo().seteMsg("无法连接到下载地址");
					UpdateUtils.log("url can not access.....");
					msg.obj = uiUpdateInfo;
					msg.what = HANDLE_WHAT_DOWNLOAD_APK_ERROR;
					mHandler.sendMessage(msg);

				} else {

					// Partial data lives in a separate file named after the version name, so an
					// interrupted download never overwrites the verified package name.
					File downloadFile = new File(apkFile.getParentFile()
							.getAbsolutePath()
							+ File.separatorChar
							+ uiUpdateInfo.getUpdateInfo().getVersionName());
					UpdateUtils.log("下载apk临时路径: "
									+ downloadFile.getAbsolutePath());
					URLConnection url = null;
					try {
						url = mUrl.openConnection();
						// Timeout in milliseconds, so 10000 means ten seconds to connect.
						url.setConnectTimeout(10000);

						// A zero or negative length, including a server that sends no length, ends
						// the download as an error, because completeness is later judged against
						// this value.
						maxLength = url.getContentLength();
						if (maxLength <= 0) {
							uiUpdateInfo.getUpdateInfo().seteMsg("下载文件错误地址");
							UpdateUtils.log("url can not access.....");
							msg.obj = uiUpdateInfo;
							msg.what = HANDLE_WHAT_DOWNLOAD_APK_ERROR;
							mHandler.sendMessage(msg);

							return;
						}
						// 如果下载文件存在并且超过最大值,删除文件
						if (downloadFile.exists()
								&& downloadFile.length() >= maxLength) {
							downloadFile.delete();
						}
						// 如果文件存在并且文件大小小于最大值
						if (downloadFile.exists()
								&& maxLength > downloadFile.length()) {
							// Example: total 1000 bytes with 400 on disk sends "bytes=400-". A 206
							// reply streams the remaining 600 bytes, which are appended to make
							// 1000.
							UpdateUtils.log("Downdoad from breakpoint : size is = "
									+ downloadFile.length()
									+ ", total is " + maxLength);
							URLConnection urlConnection = mUrl
									.openConnection();
							// Resume from the bytes already on disk
							urlConnection.setRequestProperty("RANGE",
									"bytes="
											+ downloadFile.length() + "-");
							// If the server answers with anything other than 206, the old partial
							// file is removed. The length read afterwards is then 0, so the full
							// body is written from the start.
							if (urlConnection instanceof HttpURLConnection
									&& ((HttpURLConnection) urlConnection)
											.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
								// Range not honoured, write the full body afresh
								downloadFile.delete();
							}
							// Only a false result is treated as an error here; whether the file is
							// complete is decided by the length check after the `try`.
							if (!copyFromBreakPoint((int) downloadFile
									.length(), urlConnection
									.getContentLength(), urlConnection
									.getInputStream(), downloadFile)) {
								uiUpdateInfo.getUpdateInfo().seteMsg("服务器异常");
								msg.obj = uiUpdateInfo;
								msg.what = HANDLE_WHAT_DOWNLOAD_APK_ERROR;
								mHandler.sendMessage(msg);
								return;
							}
						} else {
							// A fresh download creates the folder first, because
							// `FileOutputStream` fails when the parent directory is missing.
							if (!downloadFile.exists()) {
								File folder = downloadFile.getParentFile();
								if (folder != null && !folder.exists()) {
									folder.mkdirs();
								}
								mOutputStream = new FileOutputStream(
										downloadFile);
								UpdateUtils.log("Download maxLength:"
												+ maxLength);
								// Its byte count is not used; a short copy is caught by the length
								// check below.
								copy(url.getInputStream(),
										mOutputStream,
										url.getContentLength());
							}
						}
					} catch (IOException e) {
						uiUpdateInfo.getUpdateInfo().seteMsg(e.toString());
						msg.obj = uiUpdateInfo;
						msg.what = HANDLE_WHAT_DOWNLOAD_APK_ERROR;
						mHandler.sendMessage(msg);
						e.printStackTrace();
						return;
					} finally {
						if (mOutputStream != null) {
							try {
								mOutputStream.close();
							} catch (IOException e) {
							}
						}
						// Only the first connection is disconnected here; the resume connection's
						// stream is closed inside `copyFromBreakPoint`.
						if (url instanceof HttpURLConnection) {
							((HttpURLConnection) url).disconnect();
						}
					}

					// Success needs the partial file to reach the advertised length. A shorter
					// file stays on disk so the next attempt can resume from it.
					if (maxLength > 0 && downloadFile != null
							&& downloadFile.length() >= maxLength) {
						// Promotes the partial file to the final package name; `uiUpdateInfo` is
						// then given that final path for the installer.
						downloadFile.renameTo(apkFile);

						uiUpdateInfo.setFile(apkFile);

						msg.obj = uiUpdateInfo;
						msg.what = HANDLE_WHAT_DOWNLOAD_APK_FINISH;
						mHandler.sendMessage(msg);
					} else {
						uiUpdateInfo.getUpdateInfo().seteMsg("未知错误");
						msg.obj = uiUpdateInfo;
						msg.what = HANDLE_WHAT_DOWNLOAD_APK_ERROR;
						mHandler.sendMessage(msg);

					}
				}
			}
		}

		/**
		 * Replaces the data the thread will use. With the finish flag set and UI requested, it
		 * also posts the download notification.
		 */
		public synchronized void setDate(UiUpdateInfo updateInfo) {
			UiUpdateInfo mUpdateInfo = uiUpdateInfo;
			uiUpdateInfo = updateInfo;
			if (uiUpdateInfo.isFinishDialog() && showUi) {
				creatDownloadNotifacation(0);
			}

		}
	}

	/**
	 * Treats only response code 200 as reachable. Any other code, or an I/O failure, returns
	 * false.
	 */
	private boolean checkURL(URL url) {
		int code;
		boolean ret;

		ret = false;

		try {
			HttpURLConnection httpcon;

			httpcon = (HttpURLConnection) url.openConnection();
			code = httpcon.getResponseCode();
			httpcon.disconnect();

			if (code == 200) {
				ret = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;
	}

	/**
	 * Appends `input` to `output`, starting at the file's current end.
	 */
	private boolean copyFromBreakPoint(int mProgress, int length,
			InputStream input, File output) {
		boolean result = false;
		byte[] buffer = new byte[8 * 1024];

		RandomAccessFile fos = null;
		try {
			fos = new RandomAccessFile(output, "rw");
			// Seeking to the current length means a file that was just deleted and recreated is
			// written from offset 0.
			fos.seek(output.length());
			int n = 0;
			try {
				long start = System.currentTimeMillis();

				// The loop stops when `read` returns -1 at end of stream, and would also stop on a
				// zero-length read.
				while ((n = input.read(buffer)) > 0) {
					UpdateUtils.log("Download copyFromBreakPoint count:" + n);
					fos.write(buffer, 0, n);
					mProgress += n;
				}
				result = true;
			} finally {

				input.close();
				fos.close();

			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			UpdateUtils.log("copyFromBreakPoint  IOException e:" + e);

			e.printStackTrace();
		}

		return result;
	}

	private static final int MESSAGE_POST_PROGRESS = 2;

	/**
	 * Copies `input` to `output` through 8 KB buffers and returns the bytes copied. I/O errors are
	 * logged, not thrown, so a failed copy returns a partial count.
	 */
	private int copy(InputStream input, OutputStream output, int maxLength) {
		byte[] buffer = new byte[8 * 1024];
		BufferedInputStream in = new BufferedInputStream(input, 8 * 1024);
		BufferedOutputStream out = new BufferedOutputStream(output, 8 * 1024);
		int count = 0, n = 0;
		long start = System.currentTimeMillis();
		try {
			while ((n = in.read(buffer, 0, 8 * 1024)) != -1) {
				out.write(buffer, 0, n);
				count += n;
				UpdateUtils.log("Download count:" + count);
			}
			// Flushing before close pushes the last buffered bytes to disk.
			out.flush();
		} catch (IOException e) {
			UpdateUtils.log("Download  copy IOException e:" + e);

			e.printStackTrace();
		} finally {
			try {
				// Closing the buffered wrapper also closes the `FileOutputStream` passed in, and
				// both streams are closed even after a read error.
				out.close();
			} catch (IOException e) {
				UpdateUtils.log("Download  copy IOException e:" + e);

				e.printStackTrace();
			}
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return count;
	}

	/**
	 * Runs on the thread that created the service, so dialogs, toasts and the shared thread fields
	 * are touched from that one thread.
	 */
	class MyHandlerUpdate extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Messages without a payload are ignored.
			if (msg.obj == null) {
				return;
			}
			// Progress messages carry an `Integer`; every other code carries a `UiUpdateInfo`.
			if (msg.what == MESSAGE_POST_PROGRESS) {
				int process = (Integer) msg.obj;
				creatDownloadNotifacation(process);
			} else {
				UiUpdateInfo updateInfo = (UiUpdateInfo) msg.obj;

				switch (msg.what) {
				case HANDLE_WHAT_DOWNLOAD:
					// With UI, an error message in the update data is shown only as an optional
					// toast. Otherwise the on-disk package decides between the install and
					// download dialogs.
					if (updateInfo.isShowUi()) {
						UpdateUtils.log("emsg :"
								+ updateInfo.getUpdateInfo().geteMsg());
						if (!TextUtils
								.isEmpty(updateInfo.getUpdateInfo().geteMsg())) {
							if (showToast) {
								Toast.makeText(getApplicationContext(),
										updateInfo.getUpdateInfo().geteMsg(), Toast.LENGTH_SHORT)
										.show();
							}
						} else {

							// A file that does not parse, or whose version differs, is deleted so
							// a new download starts clean.
							PackageInfo packageInfo = UpdateUtils.getApkInfo(
									DownloadService.this, apkFile);
							if (packageInfo != null
									&& TextUtils.equals(updateInfo.getUpdateInfo()
											.getVersionCode(), String
											.valueOf(packageInfo.versionCode))
									&& TextUtils.equals(updateInfo.getUpdateInfo()
											.getVersionName(),
											packageInfo.versionName)) {

								updateInfo.setFile(apkFile);
								if (updateInfo.getUpdateInfo().isForce()) {
									newInstallForceDialog(updateInfo);
								} else {
									newInstanllDialog(updateInfo);
								}
							} else {
								if (apkFile.exists()) {
									apkFile.delete();
								}
								if (updateInfo.getUpdateInfo().isForce()) {
									newDownloadForceDialog(updateInfo);
								} else {
									newDownloadDialog(updateInfo);
								}
							}

						}
					} else {
						// Without UI, a download starts only when update data is present and
						// carries no error message.
						if (updateInfo.getUpdateInfo() != null && TextUtils.isEmpty(updateInfo.getUpdateInfo().geteMsg())) {
							if (downloadThread == null) {
								downloadThread = new DownloadThread();
								downloadThread.setDate(updateInfo);
								downloadThread.start();
							} else {
								downloadThread.setDate(updateInfo);
							}
						} 
					}
					break;
				case HANDLE_WHAT_DOWNLOAD_APK_ERROR:

					UpdateUtils.log("HANDLE_WHAT_DOWNLOAD_APK_ERROR:"
							+ updateInfo.getUpdateInfo().geteMsg());
					// Freeing the slot lets a later request start a new download.
					downloadThread = null;
					if (showUi) {
						cancelNotifi();
					}
					// Toasts appear only for runs that would have auto-installed and only when the
					// caller asked for toasts.
					if (updateInfo.isFinishDialog()) {
						if (showToast) {
							Toast.makeText(getApplicationContext(),
									updateInfo.getUpdateInfo().geteMsg(), Toast.LENGTH_SHORT)
									.show();
						}
					}
					break;
				case HANDLE_WHAT_DOWNLOAD_APK_FINISH:
					UpdateUtils.log("HANDLE_WHAT_DOWNLOAD_APK_FINISH");
					downloadThread = null;
					cancelNotifi();
					// Finished runs from the download button or a non-alarm silent check open the
					// installer right away. Runs with the flag cleared just keep the file.
					if (updateInfo.isFinishDialog()) {
						UpdateUtils.installApk(getApplicationContext(),
								updateInfo.getFile());
					}
					break;

				default:
					break;
				}
			}

		}
	}

	public static final int DOWNLOAD_NOTIFY_ID = 102;

	/**
	 * Posts or replaces the single download notification under `DOWNLOAD_NOTIFY_ID`, using the
	 * icon, title and text from the update config.
	 */
	public void creatDownloadNotifacation(int progress) {

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification = null;
		notification = new Notification();

		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.icon = UpdateControl.getInstance().getUpdateConfig()
				.getNotifyIcon();
		notification.tickerText = UpdateControl.getInstance().getUpdateConfig()
				.getNotifyTitle();
		notification.when = System.currentTimeMillis();
		PendingIntent contentIntent = PendingIntent.getBroadcast(getApplicationContext(),
				0, getNullIntent(), Intent.FLAG_ACTIVITY_NEW_TASK);
		notification.setLatestEventInfo(getApplicationContext(),
				notification.tickerText, UpdateControl.getInstance()
						.getUpdateConfig().getNotifyWhatContent(), contentIntent);
		notificationManager.notify(DOWNLOAD_NOTIFY_ID, notification);
	}

	/**
	 * Builds a failure notification showing the error text and posts it through `mHandler` under
	 * the same ID, so it replaces the progress notification.
	 */
	public void creatErrorNotify(final UiUpdateInfo uiUpdateInfo) {

		final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		final Notification notification = new Notification();
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.icon = UpdateControl.getInstance().getUpdateConfig()
				.getNotifyIcon();
		notification.tickerText = UpdateControl.getInstance().getUpdateConfig()
				.getNotifyTitle();
		notification.when = System.currentTimeMillis();
		PendingIntent contentIntent = PendingIntent.getBroadcast(getApplicationContext(),
				0, getNullIntent(), Intent.FLAG_ACTIVITY_NEW_TASK);
		notification.setLatestEventInfo(getApplicationContext(), "下载失败",
				uiUpdateInfo.getUpdateInfo().geteMsg(), contentIntent);
		// Posting runs the notify call on the handler's thread.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				notificationManager.notify(DOWNLOAD_NOTIFY_ID, notification);
			}
		});
	}

	/**
	 * Removes whatever notification currently uses the shared ID, again on the handler's thread.
	 */
	private void cancelNotifi() {
		final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				notificationManager.cancel(DOWNLOAD_NOTIFY_ID);
			}
		});
	}

	/**
	 * Intent extra keys; `onStart` reads the first two as booleans.
	 */
	public static final String DOWNLOAD_IS_SHOW_UI = "download.is.show.ui";
	public static final String DOWNLOAD_IS_SHOW_TOAST = "download.is.show.toast";
	public static final String REQUEST_UPDATE_TYPE = "request.update.type";

	/**
	 * Content intent used by both notifications; a new instance is built for each call.
	 */
	private Intent getNullIntent() {
		return new Intent("");
	}
}
