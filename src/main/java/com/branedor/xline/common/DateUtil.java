package com.branedor.xline.common;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具: widens a date to the first or last millisecond of its day. A null date stays null.
 */
public class DateUtil {

	/**
	 * 当天开始时间 00:00:00.000
	 */
	public static Date getStartTime(Date date) {
		if (date == null) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/**
	 * 当天结束时间 23:59:59.999
	 */
	public static Date getEndTime(Date date) {
		if (date == null) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MILLISECOND, 999);
		return c.getTime();
	}
}
