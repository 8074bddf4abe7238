/*
 * Writes info-level log lines only when ZxrConstant.DEBUG is true and drops them otherwise.
 */
package com.branedor.driver.utils;

import android.util.Log;

import com.branedor.driver.domain.ZxrConstant;

public class ZxrLog {
	public static void i(String tag,String imassage){
		if(ZxrConstant.DEBUG) Log.i(tag, imassage);
	}
}
