/*
 * Static helpers for the update flow: network checks, reading an APK archive's package info,
 * launching the system installer and scheduling DownloadService through AlarmManager with
 * ACTION_TYPE_ALARM. UpdateAlarm picks its trigger time from the hour returned by getCurTime, so
 * the alarm is always set for 13:00 or 20:00. log has an empty body, so its calls produce no
 * output.
 */
package com.teltador;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UpdateUtils {

	/**
	 * Check if there is any connectivity
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Returns true as soon as any reported network is CONNECTED. It returns false for a null
		// context, a missing ConnectivityManager, a null array or no connected network.
		boolean netSatate = false;

		if (context != null) {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivity != null) {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();

				if (info != null) {
					for (int i = 0, length = info.length; i < length; i++) {

						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							netSatate = true;

							break;
						}
					}
				}
			}
		}

		return netSatate;
	}

	/**
	 * @param context
	 * @return
	 */
	public static boolean isWifiNetwork(final Context context) {
		// Unlike isNetworkAvailable, a null context throws here. Only the currently active network
		// is checked, and it must be of type Wi-Fi.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo activityNework = cm.getActiveNetworkInfo();
			if ((activityNework != null)
					&& (activityNework.getType() == ConnectivityManager.TYPE_WIFI)) {
				return true;
			}
		}
		return false;
	}

	public static PackageInfo getApkInfo(Context context, File file) {
		// Returns null for a missing file. getPackageArchiveInfo also returns null when the
		// archive cannot be parsed.
		if (!file.exists()) {
			return null;
		}
		
		PackageManager pm = context.getPackageManager();
		String filePath = file.getAbsolutePath();
		return pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
	}

	public static void installApk(Context con, File file) {
		log("installApk  file path:" + file.getPath()); 
		if (!file.exists()) {
			Toast.makeText(con, "找不到文件", Toast.LENGTH_SHORT).show();
			return;
		}

		// Only a file whose name ends in ".apk" launches the installer, and any other file returns
		// silently. When no activity handles the intent, the ActivityNotFoundException is
		// swallowed and nothing happens.
		String pkgName = file.getName();
		if (pkgName.endsWith(".apk")) {
			Intent i = new Intent(Intent.ACTION_VIEW);			
			/*防止Service的context不能直接启动Activity，必须加入这种标识:Intent.FLAG_ACTIVITY_NEW_TASK*/
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
			i.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
			try{
				con.startActivity(i);
			}catch(ActivityNotFoundException e){
				
			}
		}
	}
	
	
	
	public static void log(String mgs){
	}
	
	public static void UpdateAlarm(Context context,Calendar calendar){
		
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);		
		Intent intent = new Intent(context, DownloadService.class);
		intent.setAction(UpdateConfig.UpdateAction.ACTION_TYPE_ALARM);
		// Request code 0 with the same intent resolves to the same PendingIntent on every call, so
		// am.cancel removes any earlier alarm before the new one is set and only one stays
		// pending. am.set fires once, so a later check needs another call to this method.
		PendingIntent sender = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
	    // The passed calendar is modified in place, and its milliseconds keep their current value.
	    // Worked examples: at hour 15 the alarm goes to today at 20:00, at hour 21 to tomorrow at
	    // 13:00, and at hour 9 to today at 13:00.
	    if ( UpdateUtils.getCurTime() >= 13 && UpdateUtils.getCurTime() < 20 ) {
	    	// 设置为今天的20点
	    	calendar.set(Calendar.HOUR_OF_DAY, 20);
	        calendar.set(Calendar.MINUTE, 0);
	        calendar.set(Calendar.SECOND, 0);
	        am.cancel(sender);
	        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender); 
	    }
	    else if ( UpdateUtils.getCurTime() >= 20 && UpdateUtils.getCurTime() < 24 ) {
	    	// 设置为明天的13点
	    	calendar.set(Calendar.HOUR_OF_DAY, 13);
	        calendar.set(Calendar.MINUTE, 0);
	        calendar.set(Calendar.SECOND, 0);
	        calendar.add(Calendar.DAY_OF_MONTH, 1);        
	        am.cancel(sender);
	        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender); 
	         
	    }
	    else {
	        // 设置为今天的13点
	    	calendar.set(Calendar.HOUR_OF_DAY, 13);
	        calendar.set(Calendar.MINUTE, 0);
	        calendar.set(Calendar.SECOND, 0);
	        am.cancel(sender);
	        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender); 
	    }
	    
	}
	
	/**
	 * Formats the current time as a two-digit 24-hour value ("00" to "23") in the default time
	 * zone and parses it, so 14:35 gives 14 and 00:10 gives 0.
	 */
	public static int getCurTime(){
		
		DateFormat formatter = new SimpleDateFormat("HH",Locale.CHINA);     
		Date curDate =  new Date(System.currentTimeMillis());//获取当前时间     
		 
		return Integer.valueOf(formatter.format(curDate));
	}
	
}
