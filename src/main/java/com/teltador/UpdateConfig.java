/*
 * Fluent settings for the update flow: each setter returns this so calls can be chained.
 * UpdateControl.init stores the finished object and reads isAlarmUpdate and getContext to decide
 * whether to schedule the timed check. UpdateAction is the callback that produces an UpdateInfo
 * for a given trigger type.
 */
package com.teltador;

import android.content.Context;

public class UpdateConfig {
	
	/**
	 * 定时更新
	 */
	private boolean alarmUpdate;
	/**
	 * The strategy that supplies the UpdateInfo, called with the trigger type that started the
	 * check.
	 */
	private UpdateAction updateAction;
	private int notifyIcon;
	private Context context;
	private String notifyTitle;
	private String notifyWhatContent;
	
	
	

	public boolean isAlarmUpdate() {
		return alarmUpdate;
	}

	public UpdateConfig setAlarmUpdate(boolean alarmUpdate) {
		this.alarmUpdate = alarmUpdate;
		
		return this;
	}

	public UpdateAction getUpdateAction() {
		return updateAction;
	}

	public UpdateConfig setUpdateAction(UpdateAction updateAction) {
		this.updateAction = updateAction;
		
		return this;
	}

	public String getNotifyTitle() {
		return notifyTitle;
	}

	public UpdateConfig setNotifyTitle(String notifyTitle) {
		this.notifyTitle = notifyTitle;
		
		return this;
	}

	public int getNotifyIcon() {
		return notifyIcon;
	}

	public UpdateConfig setNotifyIcon(int notifyIcon) {
		this.notifyIcon = notifyIcon;
		
		return this;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Must be non-null before init when alarmUpdate is true, because init passes it straight to
	 * UpdateUtils.UpdateAlarm, which calls getSystemService on it.
	 */
	public UpdateConfig setContext(Context context) {
		this.context = context;
		
		return this;
	}

	public String getNotifyWhatContent() {
		return notifyWhatContent;
	}

	public UpdateConfig setNotifyWhatContent(String notifyWhatContent) {
		this.notifyWhatContent = notifyWhatContent;
		
		return this;
	}

	/**
	 * The two type strings are the same values that UpdateControl.forceUpdate and
	 * UpdateUtils.UpdateAlarm set as intent actions on DownloadService intents.
	 */
	public interface UpdateAction{
		
		public static String ACTION_TYPE_ALARM = "action.type.alarm";
		public static String ACTION_TYPE_NORMAL = "action.type.normal";
		
		/**
		 * 
		 * @param context
		 * @param type 更新类型
		 * ACTION_TYPE_ALARM
		 * ACTION_TYPE_NORMAL
		 */
		public UpdateInfo doAction(Context context,String type);
	}
}
