/*
 * Static helpers that show or hide the on-screen keyboard through the system InputMethodManager
 * and return the display metrics of a context's resources. None of them keeps state, and the
 * keyboard helpers do nothing when the input service is unavailable.
 */
package com.branedor.lib.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘与屏幕信息
 */
public class AbAppUtil {

	/** 弹出软键盘 */
	public static void showSoftInput(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// This is a toggle: if the keyboard is already showing, the call hides it. SHOW_FORCED
			// keeps the keyboard open until it is hidden explicitly.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	/** 收起当前焦点所在窗口的软键盘 */
	public static void closeSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		// Hiding needs a window token, so with no focused view nothing is hidden.
		if (imm != null && focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
