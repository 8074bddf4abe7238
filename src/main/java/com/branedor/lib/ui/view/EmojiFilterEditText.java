/*
 * Each constructor appends an EmojiFilter after any filters that are already set, so every edit
 * passes through it last. The filter returns null to accept input unchanged, or a replacement with
 * the matching chars removed and a short toast.
 */
package com.branedor.lib.ui.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 不能输入表情符号的输入框：输入的表情被去掉并提示一次。
 */
public class EmojiFilterEditText extends EditText {

	public EmojiFilterEditText(Context context) {
		super(context);
		addEmojiFilter(context);
	}

	public EmojiFilterEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addEmojiFilter(context);
	}

	public EmojiFilterEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addEmojiFilter(context);
	}

	/** 在已有的过滤器（如最大长度）之后加上表情过滤 */
	private void addEmojiFilter(Context context) {
		// The super constructors have already applied XML attributes such as maxLength, whose
		// filters are kept by copying them in front.
		InputFilter[] old = getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = new EmojiFilter(context);
		setFilters(filters);
	}

	/**
	 * 去掉输入中的表情符号：辅助平面字符（代理对）以及杂项符号、装饰符号、变体选择符等区段。
	 */
	public static class EmojiFilter implements InputFilter {
		private final Context context;

		public EmojiFilter(Context context) {
			this.context = context;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// kept stays null until the first match, so input without emoji allocates nothing; at
			// that point it copies the chars before the match. Example: "ab☀c" gives kept "ab",
			// then "abc".
			StringBuilder kept = null;
			for (int i = start; i < end; i++) {
				char c = source.charAt(i);
				if (isEmoji(c)) {
					if (kept == null) {
						kept = new StringBuilder(source.subSequence(start, i));
					}
				} else if (kept != null) {
					kept.append(c);
				}
			}
			if (kept == null) {
				// 没有表情，保留原输入
				return null;
			}
			if (context != null) {
				Toast.makeText(context, "不支持输入表情", Toast.LENGTH_SHORT).show();
			}
			// The result is plain text, so any spans on the source are not carried over.
			return new SpannableStringBuilder(kept);
		}

		public static boolean isEmoji(char c) {
			// Tested per UTF-16 char, so both halves of a surrogate pair match and every character
			// outside the Basic Multilingual Plane is removed whole.
			return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || (c >= 0x2B00 && c <= 0x2BFF)
					|| (c >= 0xFE00 && c <= 0xFE0F) || c == 0x200D || c == 0x20E3;
		}
	}
}
