/*
 * Encrypts a password or a digit string under an RSA public key given as a hex string, then passes
 * the uppercase hex ciphertext and the keys string to the native getCipherText for the final
 * result. Both public methods follow the same path: hexToBytes, then s.a, then a_2 for modulus and
 * exponent, then KeyFactory builds the key, Cipher encrypts and bytesToHex renders the result.
 * Either method returns null when one of its caught checked exceptions occurs, and encryptNumeric
 * also returns null for input that is not all digits.
 */
package cn.dalrelia;

import asn1.rsa.a_2;
import a.a.a.s;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class DalreLiaEncrypt {
	private static DalreLiaEncrypt instance = null;
	private static Object instanceLock = new Object();

	private DalreLiaEncrypt() {
	}

	/**
	 * Creates an instance on the first call and returns the stored one on later calls.
	 */
	public static DalreLiaEncrypt getInstance() {
		if (instance == null) {
			synchronized (instanceLock) {
				instance = new DalreLiaEncrypt();
			}
		}
		return instance;
	}

	

	/**
	 * Writes each byte as two lowercase hex digits, high nibble first; masking after the shift
	 * drops the sign bits, so byte -1 (0xFF) gives "ff". Empty input gives an empty string.
	 */
	private static String bytesToHex(byte[] data) {
		String text = new String();
		int digits = data.length;

		for (int i = 0; i < digits; i++) {

			text += Integer.toHexString((data[i] >> 4) & 0xF);
			text += Integer.toHexString((data[i] & 0xF));
		}
		return text;

	}

	/**
	 * Reads two characters per byte, the first as the high nibble, so "0a1f" gives {0x0a, 0x1f}.
	 * An odd length makes the last pass call charAt past the end, which throws
	 * StringIndexOutOfBoundsException.
	 */
	private static byte[] hexToBytes(String hex) {
		int digits = hex.length();

		byte[] data = new byte[digits / 2];

		for (int i = 0; i < digits; i += 2) {
			data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character
					.digit(hex.charAt(i + 1), 16));
		}

		return data;
	}

	public native String Encrypt(String strIn, int level);

	public native int[] passlevel(String password);

	public native String getMd5(String strIn);

	public native int makeKey();

	public native String getCipherText(String enc, String key);

	public native String Decrypt2(String strIn);

	public native String Decrypt(String strIn, int level);

	/**
	 * The plaintext is initData then password, each prefixed by its length in at least two digits:
	 * password "abc" with the default initData gives "06888888" + "03abc" = "0688888803abc".
	 */
	public final String encryptPassword(String password, String randomPublicKey, String keys, String initData) {

		String tempStr = null;
		String encRand = null;
		String tempPassword = null;
		// A null or empty initData falls back to the six-digit default.
		if (initData == null || initData.length() <= 0)
			initData = "888888";

		tempStr = String.format("%02d%s", password.length(), password);
		encRand = String.format("%02d%s", initData.length(), initData);

		tempPassword = new StringBuilder(encRand).append(tempStr).toString();
		String enc = null;

		try {

			// PKCS#1 v1.5 padding adds random bytes, so the same input gives a different
			// ciphertext on each call, and the plaintext must be at least 11 bytes shorter than
			// the key.
			Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");

			a_2 pub = a_2.getInstance(s
					.a(hexToBytes(randomPublicKey)));
			RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(
					pub.getModulus(), pub.getPublicExponent());

			KeyFactory keyFactory = java.security.KeyFactory
					.getInstance("RSA");
			PublicKey publicKey = keyFactory.generatePublic(rsaPublicKeySpec);

			// Mode 1 is Cipher.ENCRYPT_MODE.
			cipher.init(1, (RSAPublicKey) publicKey);
			// getBytes uses the platform default charset, so a non-ASCII password character can
			// take more than one byte.
			enc = bytesToHex(cipher.doFinal(tempPassword.getBytes()))
					.toUpperCase();
			return getCipherText(enc, keys);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reached only after a caught exception has been printed.
		return null;
	}

	public final String encryptNumeric(String numeric, String randomPublicKey,
			String keys) {

		String tempStr;
		// An empty string, or any non-digit character such as a sign or a space, returns null
		// before any key work.
		if (!numeric.matches("^[0-9]+$")) {
			return null;
		}

		// For example "1234" becomes "041234"; 100 or more digits give a three-digit prefix.
		tempStr = String.format("%02d%s", numeric.length(), numeric);
		try {

			// Raw RSA with no padding, so the plaintext is padded by hand below.
			Cipher cipher = Cipher.getInstance("RSA/None/NoPadding");

			a_2 pub = a_2.getInstance(s
					.a(hexToBytes(randomPublicKey)));
			RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(
					pub.getModulus(), pub.getPublicExponent());

			KeyFactory keyFactory = java.security.KeyFactory
					.getInstance("RSA");
			RSAPublicKey pubKey = (RSAPublicKey) (keyFactory
					.generatePublic(rsaPublicKeySpec));

			// Key size in whole bytes, rounded down: a 1024-bit modulus gives 128.
			int key_size = pubKey.getModulus().bitLength() / 8;
			String enc = tempStr;
			// pad with random ASCII characters up to the key size
			Random r = new SecureRandom();
			// Values 0 to 127 take one byte each in ASCII-compatible charsets, so the block fills
			// key_size bytes. The leading length digit keeps the first byte at 0x30 to 0x39, which
			// is below the modulus's top byte when its bit length is a multiple of eight.
			while (enc.length() < key_size) {
				int randn = r.nextInt(128);
				enc += Character.toString((char) randn);
			}
			cipher.init(1, pubKey);

			enc = bytesToHex(cipher.doFinal(enc.getBytes())).toUpperCase();
			return getCipherText(enc, keys);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;

	}
}
