// Stand-in for the Easemob app library's HXSDKModel: the chat settings, kept in the app's preferences.
package com.easemob.applib.model;

import android.content.Context;
import android.content.SharedPreferences;

public class HXSDKModel {
	protected final Context context;
	private final SharedPreferences prefs;

	public HXSDKModel(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("hx_settings", Context.MODE_PRIVATE);
	}

	public boolean getSettingMsgSound() {
		return prefs.getBoolean("msg_sound", true);
	}

	public void setSettingMsgSound(boolean sound) {
		prefs.edit().putBoolean("msg_sound", sound).commit();
	}

	public boolean getSettingMsgVibrate() {
		return prefs.getBoolean("msg_vibrate", true);
	}

	public void setSettingMsgVibrate(boolean vibrate) {
		prefs.edit().putBoolean("msg_vibrate", vibrate).commit();
	}
}
