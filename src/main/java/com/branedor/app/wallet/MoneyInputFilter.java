/*
 * Lets an edit through only if the whole resulting text is digits with at most one dot and two
 * decimals.
 */
package com.branedor.app.wallet;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入过滤：只能输入数字和一个小数点，小数点后最多两位
 */
public class MoneyInputFilter implements InputFilter {

	private static final int DECIMAL_DIGITS = 2;

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		if (result.matches("\\d*(\\.\\d{0," + DECIMAL_DIGITS + "})?")) {
			return null;
		}
		// Returning the replaced span undoes the edit, so a rejected keystroke leaves the text as
		// it was.
		return dest.subSequence(dstart, dend);
	}
}
