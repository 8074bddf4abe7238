/*
 * Builds SpannableStrings that colour text, strike it through, or replace it with an image, ready
 * to append to a TextView. Null text becomes an empty string, so a span covering zero characters
 * is still valid.
 */
package com.branedor.lib.util;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;

/**
 * 生成可追加到TextView的带样式文字。
 */
public class SpannableUtil {

	/** 整段文字使用前景色color */
	public static SpannableString getForeColorSpan(CharSequence text, int color) {
		SpannableString ss = new SpannableString(text == null ? "" : text);
		// EXCLUSIVE_EXCLUSIVE keeps the style from spreading to text inserted at either end.
		ss.setSpan(new ForegroundColorSpan(color), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/** 整段文字加删除线（如原价） */
	public static SpannableString getStrikeSpan(CharSequence text) {
		SpannableString ss = new SpannableString(text == null ? "" : text);
		ss.setSpan(new StrikethroughSpan(), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/** 以图片代替一个字符的文字，图片按其固有大小显示 */
	public static SpannableString getImageSpan(Drawable d) {
		// A single space is the character the image replaces. With a null drawable the result is a
		// plain space.
		SpannableString ss = new SpannableString(" ");
		if (d != null) {
			// ImageSpan draws the drawable within its bounds, so the bounds must be set here or
			// the image would have no size.
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			ss.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ss;
	}
}
