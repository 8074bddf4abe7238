/*
 * Sends the user to the system print settings, where print services are added and turned on.
 */
package com.drarilin.androidapp.utils.printerwifi;

import android.content.Intent;
import android.provider.Settings;

import com.drarilin.androidapp.app.App;

/**
 * 网络打印驱动：系统的打印服务（驱动）在系统打印设置里添加和开启
 */
public class PrintUtils {

	/**
	 * 打开系统打印设置，由用户安装、开启网络打印服务
	 */
	public static void installPrinterDriver() {
		Intent intent = new Intent(Settings.ACTION_PRINT_SETTINGS);
		// The intent is started from the application context rather than from an activity, which
		// Android allows only with FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		App.getInstance().startActivity(intent);
	}
}
