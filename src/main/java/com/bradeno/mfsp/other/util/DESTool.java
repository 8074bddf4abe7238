/*
 * Encrypts and decrypts message text with DES in CBC mode with PKCS5 padding and an all-zero IV;
 * plaintext is UTF-8 and ciphertext is Base64 through BASE64.
 */
package com.bradeno.mfsp.other.util;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 报文的 DES 加解密（DES/CBC/PKCS5Padding，零向量，密钥取 UTF-8 的前 8 字节），密文为 Base64
 */
public class DESTool {

	public static String encrypt_angelpay(String text, String key) throws Exception {
		// Each call builds a fresh Cipher, so concurrent calls share no cipher state.
		return BASE64.encode(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("utf-8")));
	}

	public static String decrypt_angelpay(String text, String key) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(BASE64.decode(text)), "utf-8");
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		// DESKeySpec reads the first 8 bytes of the UTF-8 key and throws if there are fewer, so a
		// key must be at least 8 bytes.
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("utf-8")));
		// The IV is never sent with the data, so both sides must use the same 8 zero bytes.
		AlgorithmParameterSpec iv = new IvParameterSpec(new byte[8]);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, secretKey, iv);
		return cipher;
	}
}
