/*
 * Hashes a file's bytes, followed by the UTF-8 bytes of an optional token, with MD5 and returns 32
 * lowercase hex digits.
 */
package com.bradeno.mfsp.other.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 安装包文件加上令牌的 MD5（十六进制小写），作为请求的 keymd5
 */
public class FileMD5 {

	public String getFileMD5(String path, String token) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(path);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				digest.update(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		// A null token hashes the file alone.
		if (token != null) {
			digest.update(token.getBytes("utf-8"));
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : digest.digest()) {
			// Masking to 0..255 avoids sign extension, so each byte gives exactly two digits; -1
			// gives "ff".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
