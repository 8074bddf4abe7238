/*
 * Adds two helpers to the library AbAppUtil. One builds a JSON reply from the device and user
 * values stored in YunLiProperty, the other formats a date as year-month-day.
 */
package com.branedor.driver.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 运力模块的应用工具：软键盘与屏幕信息沿用 com.branedor.lib.util.AbAppUtil
 */
public class AbAppUtil extends com.branedor.lib.util.AbAppUtil {

	/**
	 * 网页（htmlCallUser）取的设备与用户信息：YunLiProperty 中保存的设备号、手机、用户名、客户端类型
	 */
	public static String getDriverRequestInfo(Context context) {
		YunLiProperty property = YunLiProperty.getInstance();
		JSONObject data = new JSONObject();
		data.put("deviceId", property.getDeviceId(context));
		data.put("phone", property.getPhone(context));
		data.put("userName", property.getUserName(context));
		data.put("client", property.getYunLiClient(context));
		// The reply wraps data with msg and status true, so it always reports success, even if
		// some values are null.
		JSONObject info = new JSONObject();
		info.put("data", data);
		info.put("msg", "成功");
		info.put("status", true);
		return info.toJSONString();
	}

	/**
	 * 年-月-日，如 2016-05-20
	 */
	public static String getYMD(Date date) {
		// Making a new formatter on each call keeps this usable from any thread, because
		// SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}
}
