/*
 * Shows text as a short toast, doing nothing when the context is null.
 */
package com.drarilin.androidapp.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时间的提示
 */
public class MyToast {

	public static void makeText(Context context, String text) {
		if (context != null) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}
}
