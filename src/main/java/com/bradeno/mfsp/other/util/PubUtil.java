/*
 * Pads strings to a length, reverses the stored modulus text for PasswordUtil, and tests whether
 * the screen size is large.
 */
package com.bradeno.mfsp.other.util;

import android.content.Context;
import android.content.res.Configuration;

public class PubUtil {
	

	/**
     * 左项补位函数
     * 
     * @param str
     *            原字符
     * @param paddingString
     *            补位字符
     * @param resultSize
     *            补位后的字符长度
     * @return 补位后的字符
     */
    public static String lpad(String str, int resultSize, String paddingString) {

        // Prepends the whole padding string each pass, so lpad("7", 3, "0") gives "007" but
        // lpad("x", 4, "ab") gives "ababx". An empty paddingString never ends the loop.
        while (str.length() < resultSize) {
            str = paddingString + str;
        }
        return str;
    }

    /**
     * 右项补位函数
     * 
     * @param str
     *            原字符
     * @param paddingString
     *            补位字符
     * @param resultSize
     *            补位后的字符长度
     * @return 补位后的字符
     */
    public static String rpad(String str, int resultSize, String paddingString) {

        while (str.length() < resultSize) {
            str = str + paddingString;
        }
        return str;
    }
	
	// 将 GY_CUS 倒序得到公钥模数
	public static String readKey() {
		StringBuffer sb = new StringBuffer();
		String pub_key=null;
		try {
			pub_key=PasswordUtil.GY_CUS;
			char[] tmp_p=pub_key.toCharArray();
			// Walks from the last character to the first, so "123" becomes "321".
			for(int i=tmp_p.length-1;i>=0;i--){
			   sb.append(tmp_p[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	public static boolean isTablet(Context context) {
		// Keeps only the screen-size bits, so both large and xlarge pass.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
