/*
 * Process-wide entry point whose state lives entirely in static fields. init stores the
 * UpdateConfig, marks the control as initialized and optionally schedules the timed check.
 * forceUpdate then starts DownloadService with ACTION_TYPE_NORMAL and records the calling
 * activity, which getActivity returns. Calling forceUpdate before init throws a RuntimeException.
 */
package com.teltador;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class UpdateControl {
	
	private static Context mCotext;
	private static boolean isInIt;
	private static UpdateControl mInstance;
	private static Activity activity;
	private static UpdateConfig mUpdateConfig;
	
	/**
	 * Creates the instance lazily on first call. Because every field is static, all callers share
	 * the same state anyway.
	 */
	public static UpdateControl getInstance(){
		if(null==mInstance){
			mInstance = new UpdateControl();
		}
		
		return mInstance;
	}
	
	/**
	 * Each call replaces the stored config. When alarm update is set, it schedules the next timed
	 * check from the current time.
	 */
	public void init(UpdateConfig updateConfig){
		isInIt = true;
		mUpdateConfig = updateConfig;
		
		if(updateConfig.isAlarmUpdate()){
			UpdateUtils.UpdateAlarm(updateConfig.getContext(),Calendar.getInstance());
		}
	}
	
	public Activity getActivity(){
		return activity;
	}
	
	public UpdateConfig getUpdateConfig() {
		return mUpdateConfig;
	}
	/**
	 * 
	 * @param context
	 * @param showUi show ui
	 */
	public static void forceUpdate(Activity context,boolean showUi){
		// The two overloads differ only in the toast extra: this one always passes true.
		if(!isInIt){
			throw new RuntimeException("not init UpdateControl");
		}
		activity = context;
		
		// Extras under these keys and the ACTION_TYPE_NORMAL action go to DownloadService with the
		// intent.
		Intent intent = new Intent(context,DownloadService.class);
		intent.putExtra("download.is.show.ui", showUi);
		intent.putExtra("download.is.show.toast", true);
		intent.setAction(UpdateConfig.UpdateAction.ACTION_TYPE_NORMAL);
		context.startService(intent);
	}
	
	public static void forceUpdate(Activity context,boolean showUi,boolean showToast){
		if(!isInIt){
			throw new RuntimeException("not init UpdateControl");
		}
		activity = context;
		
		Intent intent = new Intent(context,DownloadService.class);
		intent.putExtra("download.is.show.ui", showUi);
		intent.putExtra("download.is.show.toast", showToast);
		intent.setAction(UpdateConfig.UpdateAction.ACTION_TYPE_NORMAL);
		context.startService(intent);
	}
	
	
}
