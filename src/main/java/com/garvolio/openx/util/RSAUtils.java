/*
 * Encrypts small byte arrays with the RSA public key held as a Base64 constant;
 * getDefaultPublicKey decodes that key again on every call, and encrypt accepts any RSA public
 * key.
 */
package com.garvolio.openx.util;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加密：客户端用服务端的默认公钥加密自己的 AES 密钥后上传。
 */
public class RSAUtils {

    /** 服务端默认公钥（X.509，Base64） **/
    private static final String DEFAULT_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCyYoGWmDYtzOoy7QcbDChpTQFuyYMvXvNZGzvCn+96wSTVrvjgcSjvxoO85DkPgeCc1IYUBJK+DOrXY3CxJ30DkqkYh9ojc29oU+pQsZNK5MnN6yZc17drvKR6hImLvYJMEslfO2gSb2dMJZw+VXJZh8nZKSknahbKH9ulw2zGmwIDAQAB";

    public static RSAPublicKey getDefaultPublicKey() throws Exception {
        byte[] encoded = java.util.Base64.getDecoder().decode(DEFAULT_PUBLIC_KEY);
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    public static byte[] encrypt(RSAPublicKey publicKey, byte[] data) throws Exception {
        // PKCS#1 padding makes the output differ for the same input, and one call accepts input
        // only up to the key's byte length minus 11; longer data throws.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }
}
