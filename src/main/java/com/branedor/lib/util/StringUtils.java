/*
 * Null-tolerant string helpers: a blank test, half-width to full-width conversion, and a
 * six-character prefix.
 */
package com.branedor.lib.util;

/**
 * 字符串辅助：判空、半角转全角、截取前六个字符（打印用）。
 */
public class StringUtils {

	/** null、空串或只有空白时为true */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 半角转全角：可见ASCII字符（! 到 ~）移到全角区，空格变为全角空格，其它字符不变。
	 */
	public static String bj2qj(String str) {
		if (str == null) {
			return "";
		}
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == ' ') {
				chars[i] = '\u3000';
			} else if (chars[i] >= '!' && chars[i] <= '~') {
				// 65248 is 0xFEE0, the distance from ASCII to the full-width block. For example,
				// 'A' (65) becomes 65313, which is U+FF21.
				chars[i] = (char) (chars[i] + 65248);
			}
		}
		return new String(chars);
	}

	/** 前六个字符，不足六个时原样返回，null为"" */
	public static String getFirstSixChars(String str) {
		if (str == null) {
			return "";
		}
		return str.length() > 6 ? str.substring(0, 6) : str;
	}
}
