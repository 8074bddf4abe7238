/*
 * Decrypts one whole buffer in a single doFinal, using a new Cipher for each call, so it keeps no
 * state between calls.
 */
package com.garvolio.openx.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 解密（ECB，PKCS5 填充），用于服务端加密返回的报文体。
 */
public class AESUtil {

    /**
     * key must be 16, 24 or 32 bytes, or init throws InvalidKeyException; data must be a multiple
     * of 16 bytes, and a wrong key usually fails with BadPaddingException.
     */
    public static byte[] decrypt(byte[] key, byte[] data) throws NoSuchAlgorithmException, NoSuchPaddingException,
                    InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
