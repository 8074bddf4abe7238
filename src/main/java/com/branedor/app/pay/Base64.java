/*
 * Null-tolerant Base64 over android.util.Base64: null in gives null out, encoding emits no line
 * breaks, and decoding uses the default flags.
 */
package com.branedor.app.pay;

/**
 * Base64 编码/解码（标准字母表，编码结果不换行）
 */
public final class Base64 {

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private Base64() {
	}

	public static String encode(byte[] data) {
		if (data == null) {
			return null;
		}
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String str) {
		if (str == null) {
			return null;
		}
		return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
	}
}
