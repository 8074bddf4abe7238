// Stand-in for AutoLayout's AutoUtils: no design screen size is set here, so text sizes stay as written.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {
	public static void autoTextSize(View view) {
	}
}
