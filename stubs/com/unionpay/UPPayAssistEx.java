// Stand-in for UnionPay's UPPayAssistEx: billing is never done here; its pay screen answers "cancel", so nothing is paid.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
	/** Request code the pay screen answers with. */
	public static final int REQUEST_CODE = 10;

	private static boolean pluginInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.unionpay.uppay", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** -1 when the UnionPay plugin is not on the device; else its pay screen opens and 0 is returned. */
	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		if (!pluginInstalled(activity))
			return -1;
		startPayByJAR(activity, PayActivity.class, spId, sysProvider, tn, mode);
		return 0;
	}

	/** Opens the given pay screen for result REQUEST_CODE; its answer comes back in "pay_result". */
	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	/** No installer ships here. */
	public static boolean installUPPayPlugin(Context context) {
		return false;
	}
}
