/*
 * Base64 through android.util.Base64: encoding emits no line breaks, and decoding uses the default
 * flags.
 */
package com.bradeno.mfsp.other.util;

/**
 * Base64 编码（不换行）
 */
public class BASE64 {

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String data) {
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}
}
