/*
 * Builds RSA public keys, encrypts with them, and makes random numeric session keys.
 * encryptByPublicKey calls getPublicKey, which gets a decimal modulus from PubUtil.readKey and
 * pairs it with exponent 65537. Each such call also stores that modulus in the shared static
 * GY_TRUE. The other helpers take a key from an X.509 certificate stream or from encoded bytes,
 * and encrypByPublicKey does raw RSA with a key the caller supplies. encryptByPublicKey throws on
 * failure, while the other helpers print the error and return null.
 */
package com.bradeno.mfsp.other.util;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;

public class PasswordUtil {

	/**
	 * Kept in reverse: PubUtil.readKey reverses its characters to get the decimal modulus that
	 * getPublicKey parses.
	 */
	public static String GY_CUS = "36420607174768371528347627424914057311560493610932695114953098760782970566808017996492360187393776000019653126185875014751308984386553790859811526214544297674663179290121246308630016561946795967316870986707886362659420354987389840334512900008585739205820345863665675118234424224885110240229291611349361813757741874124806207089714709859451674857221296548077033127566159992090906185151132198255506938073267980194336623990590442378883924664021314388146257057845854080203975899500086832357806020231505431048851578953542234159783632960449451227143803090781645670185418950309826681742056350842188965003322372112619093179022";
	public static String GY_PRO = "76859402542511521083027479264773866808446699248926543670141780633205418755472782323672371262067135859035622029934044697219558866343151133826018378221219750339315122264252895063107900042806152480042743642372889110051018740660785428332976731743321066346830040858519761477462614305968552000626341769924742384732141754011770970666874626410821492390557248882200008815668173178260021553765462197612848629104827779416791356559690223913765623441595081245248626319534725942458387170351047419629653007151795691309344056896032991471494958150710589524082519772459258192093184663631688374932050741810605157508744144980045071172612";
	/**
	 * Overwritten with the modulus string every time getPublicKey runs.
	 */
	public static String GY_TRUE = "95710262157532770434952236154122239707045566618759508870759476992872930560147525772626288986519042639901957597094248935970476642636885700298304665144686634361067727684683634234472670215224618524452113218619178729584401327678054825882475606615797934160601033318615518651947970259464365470074168353158540361739";
	public static String GY_PAY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCjXUfWH8R7Fu6UiSdYeZy4HWwAsMKIeJ/d0VPg/ozgbBKkORRQ1uBYly2Dqm5QDLRyx/R0Se90FIiiiENkXGQKzxZOUGk25CjPT7a1c35pBHX9KJFDlaJkJ2pJ17JBNUBK6XlKVzBDmMVc1iUudYG1eQOsisU0kykWWEWfbjYU0QIDAQAB";
	/**
	 * 使用公钥加密
	 * @param message	需要加密的信息
	 * @return	加密后的信息
	 * @throws Exception 
	 */
	public static byte[] encryptByPublicKey(byte[] message,String type) throws Exception{
		// getPublicKey reads none of its three arguments, so the key always comes from GY_CUS
		// whatever type is passed.
		PublicKey pubKey = getPublicKey(null,null,type);
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.ENCRYPT_MODE, pubKey);
		return cipher.doFinal(message);
	}

	private static PublicKey getPublicKey(String key,String key_1,String type) {
		PublicKey publicKey = null;
		try {
			//读取密钥
			String readKey = PubUtil.readKey();
			GY_TRUE = readKey;
			// Any non-digit character in the reversed text makes this throw, which the catch turns
			// into a null key.
			BigInteger ecc = new BigInteger(readKey);
			BigInteger exp = new BigInteger("65537");
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(ecc, exp);
			publicKey = keyFactory.generatePublic(publicKeySpec);
		} catch ( Exception e) {
			e.printStackTrace();
		}
        return publicKey;
	}

	/**
	 * 获取随机密钥
	 * @return
	 */
	public static String generateSessionKey(){
		// Only the length of the formatted date is used: "yyMMddHHmmss" always gives 12
		// characters, so the loop below runs 16 times.
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
		String date = format.format(new Date());
		SecureRandom number = new SecureRandom();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < date.length() + 4; i++){
			// Each pass adds one SecureRandom digit from 0 to 9, giving 16 digits such as
			// "4807125593016628". Leading zeros are kept because the result is a String.
			sb.append(number.nextInt(10));
		}
		return sb.toString();
		
	}
	
	/**
	 * 从证书获取公钥
	 * @param in
	 * @return
	 */
	public static PublicKey getPublicKeyFromCer(InputStream in){
		CertificateFactory certificateFactory;
		PublicKey publicKey = null;
		try {
			certificateFactory = CertificateFactory.getInstance("X.509");
	        // Reads one certificate from the stream, which is left open for the caller. A parse
	        // error is caught and null is returned.
	        Certificate certificate = certificateFactory.generateCertificate(in);
	        if(certificate != null) {
	        	publicKey = certificate.getPublicKey();
	        }
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		return publicKey;
	};

	/**
	 * 从byte数组获取公钥
	 * @param keyBytes
	 * @return
	 */
	public static PublicKey getPublicKeyFromBytes(byte[] keyBytes){
    	
        // keyBytes must be an X.509 SubjectPublicKeyInfo encoding of an RSA key. Otherwise
        // generatePublic throws, and the method returns null.
        X509EncodedKeySpec bobPubKeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory;
        PublicKey publicKey=null;
		try {
			keyFactory = KeyFactory.getInstance("RSA");
			publicKey = keyFactory.generatePublic(bobPubKeySpec);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
		
		return publicKey;
    }
	
	
	/**
	 * 公钥加密
	 * @param data
	 * @param publicKey
	 * @return
	 */
	public static byte[] encrypByPublicKey(byte[] data, PublicKey publicKey) {
        byte[] result=null;
        Cipher cipher;
		try {
			// With NoPadding the data must not exceed the modulus length, for example 128 bytes
			// for a 1024-bit key. The output is one block of that length, and any error gives
			// null.
			cipher = Cipher.getInstance("RSA/ECB/NoPadding"); 
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			result = cipher.doFinal(data); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
        return result;
    } 
}
