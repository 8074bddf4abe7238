/*
 * Loads a map from activity class name to analytics event code out of an XML asset, then reports
 * the mapped event through MobclickAgent on request. Only component elements with both a class and
 * a umeng_event_code attribute are kept, and a later entry for the same class replaces the earlier
 * one.
 */
package com.branedor.lib.xml;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class UmengEventManager extends AXMLPullParser {
	
	private static UmengEventManager instance;
	
	public static UmengEventManager getIntance() {
		if (instance == null)
			instance = new UmengEventManager();
		return instance;
	}
	
	private UmengEventManager() {
	}
	

	private final HashMap<String, String> umengEventConfigs = new HashMap<String, String>();
	
	/**
	 * Null context, empty class names and unmapped classes send nothing.
	 */
	public void onUmengEvent(Context context, String className) {
		if (context != null && !TextUtils.isEmpty(className) && umengEventConfigs.containsKey(className)) {
			MobclickAgent.onEvent(context, umengEventConfigs.get(className));
		}
	}
	
	@Override
	protected void onTagStart(XmlPullParser xmlParser, String tagName) {
		if (TextUtils.equals(tagName, "component")) {
			String className = this.getAttributeStrValue(xmlParser, "class", "");
			String eventCode = this.getAttributeStrValue(xmlParser, "umeng_event_code", "");
			if (!TextUtils.isEmpty(className) && !TextUtils.isEmpty(eventCode))
				umengEventConfigs.put(className, eventCode);
		}
	}

	@Override
	protected void onTagEnd(XmlPullParser xmlParser, String tagName) {
	}
}
