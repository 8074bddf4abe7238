/*
 * Shows and hides the system soft keyboard for one EditText and records which was done last. Type
 * 1 switches the field to numeric password input; other types leave the input type as it is.
 */
package com.bradeno.mfsp.other.util;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 密码输入框的键盘：type 1 为数字键盘
 */
public class KeyboardUtil {

	private final Activity act;
	private final EditText editText;
	/**
	 * Reflects only the last showKeyboard or hideKeyboard call, not whether the keyboard is on
	 * screen, since the user can dismiss it directly.
	 */
	private boolean showing;

	public KeyboardUtil(Activity act, EditText editText, int type, boolean isRandom) {
		this.act = act;
		this.editText = editText;
		if (type == 1) {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		}
	}

	public void showKeyboard() {
		// Takes focus first so the input method has a target view.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		showing = true;
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding uses the field's window token, so the field must be attached to a window.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		showing = false;
	}

	public boolean IsShowing() {
		return showing;
	}
}
