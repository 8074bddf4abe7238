/*
 * Saves and reads a few user settings (device id, phone, user name and an integer client type) in
 * one private shared-preferences file, reached through a single lazily created instance. Each
 * getter and setter opens that file from the Context passed in, so a Context is needed on every
 * call. Setters write synchronously with commit.
 */
package com.branedor.driver.utils;

import android.content.Context;

public class YunLiProperty {
	public static final String PRE_NAME ="pre_yunli";
	public static final String DEVICE_ID = "deviceId";
	public static final String PHONE = "phone";
	public static final String USER_NAME ="userName";
	public static final String YUNLI_CLIENT = "ylClient";
	private volatile static YunLiProperty sInst = null;
	/**
	 * Double-checked locking: the volatile field lets the unlocked check skip locking once the
	 * instance exists, and the second check inside the lock stops two threads from each creating
	 * one.
	 */
	public static YunLiProperty getInstance(){
		if(sInst == null){
			synchronized (YunLiProperty.class) {
				if(sInst == null){
					sInst = new YunLiProperty();
				}
			}
		}
		return sInst;
	}
	public String getDeviceId(Context context){
		// A missing key yields an empty string, not null; the other string getters behave the same
		// way.
		return context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE).getString(DEVICE_ID, "");
	}
	public void setDeviceId(Context context,String deviceId){
		context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE).edit().putString(DEVICE_ID, deviceId).commit();
	}
	public String getPhone(Context context){
		return context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE).getString(PHONE, "");
	}
	public void setPhone(Context context,String phone){
		context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE).edit().putString(PHONE, phone).commit();
	}
	public String getUserName(Context context){
		return context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE).getString(USER_NAME, "");
	}
	public void setUserName(Context context,String userName){
		context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE).edit().putString(USER_NAME, userName).commit();
	}
	public void setYunLiClient(Context context,int client){
		context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE).edit().putInt(YUNLI_CLIENT, client).commit();
	}
	public int getYunLiClient(Context context){
		// Returns -1 when no client type has been stored yet.
		return context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE).getInt(YUNLI_CLIENT, -1);
	}
}
