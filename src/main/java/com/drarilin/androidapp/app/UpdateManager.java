/*
 * Checks for a newer app version through the Umeng update agent on a background thread, and
 * decides what to show from the online parameter "forced_update". Each public method checks
 * isNeedCheck, configures the agent, registers a listener and then calls update. On
 * UpdateStatus.Yes the listener looks for the installed version name in the parameter. If the
 * parameter marks that version as forced, the listener shows a dialog that the back key won't
 * close. Its confirm button installs an already downloaded file or starts a download. Its cancel
 * button hands the handler and CMD_EXIT to a one-button dialog, and the handler then ends the
 * process. The context, the dialog field and the static progress value are shared by all of these
 * callbacks.
 */
package com.drarilin.androidapp.app;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.utils.DialogUtil;
import com.drarilin.androidapp.utils.UIUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import java.io.File;

public class UpdateManager {
	private static final String TAG = "UpdateApp";
	private Context context;
	private static ProgressDialog m_pDialog;
	/**
	 * Message code handed to DialogUtil.createOneButtonDialog together with handler; handler only
	 * reacts to this value.
	 */
	private static final int CMD_EXIT = 1001;

	/**
	 * The context is used for package lookups, for Umeng calls and as the host of every dialog
	 * built here.
	 */
	public UpdateManager(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Created with the no-argument Handler constructor, so it binds to the looper of the thread
	 * that constructs this UpdateManager.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case CMD_EXIT:
				System.exit(0);
				android.os.Process.killProcess(android.os.Process.myPid()); // 结束程序
				ActivityManager am = (ActivityManager) context
						.getSystemService(context.ACTIVITY_SERVICE);
				am.killBackgroundProcesses("com.drarilin.androidapp");
				am.restartPackage("com.drarilin.androidapp");
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Shown from OnDownloadStart and closed by UIUtil.closeProgressDlg in OnDownloadEnd.
	 */
	private void appLoadDialog(Context context) {
		UIUtil.showProgressDlg(context, "App" + "升级", "正在下载，请耐心等待", false);
	}

	/**
	 * Returns false only when the version name is non-empty and contains one of the two marker
	 * characters. For example "1.2内" gives false and "1.2" gives true; an empty or null name, or a
	 * failed package lookup, falls through to true.
	 */
	private boolean isNeedCheck() {
		// 根据版本名确认是否进行升级，返回true表示检测升级版本，否则不需进行版本升级
		PackageManager pkgManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = pkgManager.getPackageInfo(
					context.getPackageName(), 0);
			String versionName = packageInfo.versionName;
			if (!TextUtils.isEmpty(versionName)) {
				if (versionName.contains("内") || versionName.contains("外")) {
					return false;
				}
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Forced-update dialog of prepare4UmengUpdate, kept as a field so that a later result can
	 * dismiss the earlier dialog and the download-end callback can close it.
	 */
	private Dialog dialog;
	/**
	 * Last download progress value reported by the agent.
	 */
	private static int progress = 0;

	public void prepare4UmengUpdate() {
		// The check runs on a new thread rather than the caller's.
		new Thread() {
			public void run() {
				if (isNeedCheck()) {
					Log.d(TAG, "prepare4UmengUpdate");
					// Refreshes the online parameters so that getConfigParams below can read
					// "forced_update".
					MobclickAgent.updateOnlineConfig(context);
					UmengUpdateAgent.setUpdateOnlyWifi(false);
					// Auto popup is off so the listener alone decides which dialog, if any,
					// appears.
					UmengUpdateAgent.setUpdateAutoPopup(false);
					// Registered before update(context) so that the check result arrives here.
					UmengUpdateAgent
							.setUpdateListener(new UmengUpdateListener() {
								@Override
								public void onUpdateReturned(int updateStatus,
										final UpdateResponse updateInfo) {
									switch (updateStatus) {
									case UpdateStatus.Yes: // has update
										// Expected as comma-separated pairs of version name and
										// mode. For example "1.0,f,1.1,n" forces the update for
										// installed version 1.0, while 1.1 falls through to the
										// normal dialog.
										String update_mode = MobclickAgent.getConfigParams(
												context, "forced_update");
										Log.d(TAG,
												"MainActivity.prepare4UmengUpdate, update_mode = "
														+ update_mode);
										// With the parameter missing or empty, an available update
										// shows no dialog at all.
										if (update_mode == null
												|| update_mode.equals("")) {
											break;
										}
										String[] mUpdateModeArray = update_mode
												.split(",");
										// Stays null if the package lookup fails; equals then
										// never matches, and the normal dialog is shown.
										String curr_version_name = null;
										try {
											PackageInfo packageInfo = context
													.getPackageManager()
													.getPackageInfo(
															context.getPackageName(),
															0);
											curr_version_name = packageInfo.versionName;
										} catch (PackageManager.NameNotFoundException e) {
											e.printStackTrace();
										}

										// Steps two entries at a time over the name/mode pairs;
										// toLowerCase makes both "F" and "f" count as forced.
										for (int i = 0; i < mUpdateModeArray.length; i += 2) {
											if (mUpdateModeArray[i]
													.equals(curr_version_name)
													&& mUpdateModeArray[i + 1]
															.toLowerCase()
															.equals("f")) {
												// 更新时，强制用户升级，不升级就退出应用程序
												if (dialog != null
														&& dialog.isShowing()) {
													dialog.dismiss();
												}
												dialog = new Dialog(context,
														R.style.MyDialogStyle);
												dialog.setContentView(R.layout.umeng_update_dialog);
												dialog.setCanceledOnTouchOutside(false);
												dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
													@Override
													public boolean onKey(
															DialogInterface dialog,
															int keyCode,
															KeyEvent event) {
														// Consumes the first back-key event so the dialog
														// can't be dismissed with back; events with a repeat
														// count return false.
														if (keyCode == KeyEvent.KEYCODE_BACK
																&& event.getRepeatCount() == 0) {
															return true;
														}
														return false;
													}
												});
												TextView tx = (TextView) dialog
														.findViewById(R.id.umeng_update_content);
												tx.setText(updateInfo.updateLog);

												Button OK = (Button) dialog
														.findViewById(R.id.umeng_update_id_ok);
												Button NO = (Button) dialog
														.findViewById(R.id.umeng_update_id_cancel);
												Button IGNORE = (Button) dialog
														.findViewById(R.id.umeng_update_id_ignore);
												// Installs directly if the agent already holds a
												// downloaded file for this response. Otherwise it
												// registers the download listener, starts the
												// download and closes this dialog.
												OK.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(
															View v) {
														// 当用户已经下载了安装文件，对于安装应用
														// 当用户执行过下载步骤，这个对象可用
														File file = UmengUpdateAgent
																.downloadedFile(
																		context,
																		updateInfo);
														if (file != null
																&& file.exists()) {
															UmengUpdateAgent
																	.startInstall(
																			context,
																			file);
														} else {
															// 点击下载按钮会下载，我们只需要在这里显示进度和进度状态就行了
															UmengUpdateAgent
																	.setDownloadListener(new UmengDownloadListener() {
																		@Override
																		public void OnDownloadUpdate(
																				int arg0) {
																			progress = arg0;
																		}

																		@Override
																		public void OnDownloadStart() {
																			appLoadDialog(context);
																		}

																		@Override
																		public void OnDownloadEnd(
																				int result,
																				String path) {
																			// The result code and path are not consulted;
																			// installation depends only on whether
																			// downloadedFile now returns an existing file.
																			UIUtil.closeProgressDlg();
																			if (dialog != null) {
																				dialog.dismiss();
																			}
																			File file = UmengUpdateAgent
																					.downloadedFile(
																							context,
																							updateInfo);
																			if (file != null
																					&& file.exists()) {
																				UmengUpdateAgent
																						.startInstall(
																								context,
																								file);
																			}
																		}
																	});
															UmengUpdateAgent
																	.startDownload(
																			context,
																			updateInfo);
															dialog.dismiss();
														}
													}
												});
												// Declining a forced update leads only to the
												// one-button dialog that carries CMD_EXIT to
												// handler.
												NO.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(
															View v) {
														DialogUtil
																.createOneButtonDialog(
																		context,
																		"升级",
																		"非常抱歉，您需要更新应用才能正常使用",
																		"确定",
																		handler,
																		CMD_EXIT);
													}
												});
												// The ignore button is hidden, so a forced update
												// can't be skipped.
												IGNORE.setVisibility(View.GONE);
												dialog.show();
												// Returns so that the normal update dialog below
												// isn't also shown.
												return;
											}
										}
										// 当前版本不需要强制更新，弹出普通的更新对话框
										UmengUpdateAgent.showUpdateDialog(context,
												updateInfo);
										break;
									case UpdateStatus.No: // has no update
										break;
									case UpdateStatus.NoneWifi: // none wifi
										break;
									case UpdateStatus.Timeout: // time out
										break;
									default:
										break;
									}
								}
							});
					// Starts the check; the outcome is delivered to the listener registered above.
					UmengUpdateAgent.update(context);
				}
			}
		}.start();

	}

	/**
	 * Same check and forced-update handling as prepare4UmengUpdate, with two differences. The
	 * forced dialog lives in a local variable and doesn't replace the dialog field. A version that
	 * isn't forced gets a custom dismissable dialog with the ignore button hidden, instead of
	 * Umeng's own dialog.
	 */
	public void prepare4UmengUpdateNocaseIgnore() {
		new Thread() {
			public void run() {
				if (isNeedCheck()) {
					Log.d(TAG, "prepare4UmengUpdateNocaseIgnore");
					MobclickAgent.updateOnlineConfig(context);
					UmengUpdateAgent.setUpdateOnlyWifi(false);
					UmengUpdateAgent.setUpdateAutoPopup(false);
					UmengUpdateAgent
							.setUpdateListener(new UmengUpdateListener() {
								@Override
								public void onUpdateReturned(int updateStatus,
										final UpdateResponse updateInfo) {
									switch (updateStatus) {
									case UpdateStatus.Yes: // has update
										String update_mode = MobclickAgent.getConfigParams(
												context, "forced_update");
										Log.d(TAG,
												"MainActivity.prepare4UmengUpdate, update_mode = "
														+ update_mode);
										if (update_mode == null
												|| update_mode.equals("")) {
											break;
										}
										String[] mUpdateModeArray = update_mode
												.split(",");
										String curr_version_name = null;
										try {
											PackageInfo packageInfo = context
													.getPackageManager()
													.getPackageInfo(
															context.getPackageName(),
															0);
											curr_version_name = packageInfo.versionName;
										} catch (PackageManager.NameNotFoundException e) {
											e.printStackTrace();
										}

										for (int i = 0; i < mUpdateModeArray.length; i += 2) {
											if (mUpdateModeArray[i]
													.equals(curr_version_name)
													&& mUpdateModeArray[i + 1]
															.toLowerCase()
															.equals("f")) {
												// 更新时，强制用户升级，不升级就退出程序
												final Dialog dialog = new Dialog(
														context,
														R.style.MyDialogStyle);
												dialog.setContentView(R.layout.umeng_update_dialog);
												dialog.setCanceledOnTouchOutside(false);
												dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
													@Override
													public boolean onKey(
															DialogInterface dialog,
															int keyCode,
															KeyEvent event) {
														if (keyCode == KeyEvent.KEYCODE_BACK
																&& event.getRepeatCount() == 0) {
															return true;
														}
														return false;
													}
												});
												TextView tx = (TextView) dialog
														.findViewById(R.id.umeng_update_content);
												tx.setText(updateInfo.updateLog);

												Button OK = (Button) dialog
														.findViewById(R.id.umeng_update_id_ok);
												Button NO = (Button) dialog
														.findViewById(R.id.umeng_update_id_cancel);
												Button IGNORE = (Button) dialog
														.findViewById(R.id.umeng_update_id_ignore);
												OK.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(
															View v) {
														// 当用户已经下载了安装文件，对于安装应用
														// 当用户执行过下载步骤，这个对象可用
														File file = UmengUpdateAgent
																.downloadedFile(
																		context,
																		updateInfo);
														if (file != null
																&& file.exists()) {
															UmengUpdateAgent
																	.startInstall(
																			context,
																			file);
														} else {
															// 点击下载按钮会下载，我们只需要在这里显示进度和进度状态就行了
															UmengUpdateAgent
																	.setDownloadListener(new UmengDownloadListener() {
																		@Override
																		public void OnDownloadUpdate(
																				int arg0) {
																			progress = arg0;
																		}

																		@Override
																		public void OnDownloadStart() {
																			appLoadDialog(context);
																		}

																		@Override
																		public void OnDownloadEnd(
																				int result,
																				String path) {
																			UIUtil.closeProgressDlg();
																			// Refers to the local dialog captured above, not to
																			// the field.
																			if (dialog != null) {
																				dialog.dismiss();
																			}
																			File file = UmengUpdateAgent
																					.downloadedFile(
																							context,
																							updateInfo);
																			if (file != null
																					&& file.exists()) {
																				UmengUpdateAgent
																						.startInstall(
																								context,
																								file);
																			}
																		}
																	});
															UmengUpdateAgent
																	.startDownload(
																			context,
																			updateInfo);
															dialog.dismiss();
														}
													}
												});
												NO.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(
															View v) {
														DialogUtil
																.createOneButtonDialog(
																		context,
																		"升级",
																		"非常抱歉，您需要更新应用才能正常使用",
																		"确定",
																		handler,
																		CMD_EXIT);
													}
												});
												IGNORE.setVisibility(View.GONE);
												dialog.show();
												return;
											}
										}
										// 非强制更新：可取消的更新对话框，不显示忽略按钮
										final Dialog dialog = new Dialog(
												context,
												R.style.MyDialogStyle);
										dialog.setContentView(R.layout.umeng_update_dialog);
										TextView tx = (TextView) dialog
												.findViewById(R.id.umeng_update_content);
										tx.setText(updateInfo.updateLog);

										Button OK = (Button) dialog
												.findViewById(R.id.umeng_update_id_ok);
										Button NO = (Button) dialog
												.findViewById(R.id.umeng_update_id_cancel);
										Button IGNORE = (Button) dialog
												.findViewById(R.id.umeng_update_id_ignore);
										OK.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(
													View v) {
												// Same install-or-download choice as the forced
												// path, but no download listener is registered on
												// this path.
												File file = UmengUpdateAgent
														.downloadedFile(
																context,
																updateInfo);
												if (file != null
														&& file.exists()) {
													UmengUpdateAgent
															.startInstall(
																	context,
																	file);
												} else {
													UmengUpdateAgent
															.startDownload(
																	context,
																	updateInfo);
													dialog.dismiss();
												}
											}
										});
										NO.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(
													View v) {
												// Declining here only closes the dialog; the app
												// keeps running.
												dialog.dismiss();
											}
										});
										IGNORE.setVisibility(View.GONE);
										dialog.show();
										break;
									// No update, no Wi-Fi, a timeout and any other status all end
									// without showing anything.
									case UpdateStatus.No: // has no update
										break;
									case UpdateStatus.NoneWifi: // none wifi
										break;
									case UpdateStatus.Timeout: // time out
										break;
									default:
										break;
									}
								}
							});
					UmengUpdateAgent.update(context);
				}
			}
		}.start();
	}

}
