/*
 * Pins down how DateTimeHelper formats fixed dates, names the weekday, words times relative to
 * now, tests day ranges and spells out durations. Fixed cases use a local date built with
 * Calendar. Relative cases offset the current clock by whole days rather than using fixed dates.
 */
package com.branedor.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 日期的显示格式和相对时间的规则 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateTimeHelperTest {
	/**
	 * One day in milliseconds: 24 * 60 * 60 * 1000 = 86400000.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	private static Date date(int y, int m, int d, int h, int min) {
		Calendar c = Calendar.getInstance();
		// clear drops the seconds and milliseconds that getInstance carries, so equal inputs give
		// equal dates.
		c.clear();
		// Calendar months start at 0, so March is passed as 2.
		c.set(y, m - 1, d, h, min);
		return c.getTime();
	}

	@Test
	public void fixedFormats() {
		Date d = date(2016, 3, 7, 9, 5);
		assertEquals("2016-03-07", DateTimeHelper.getYMD(d));
		assertEquals("2016-03-07 09:05", DateTimeHelper.getYMDHM(d));
		assertEquals("03-07 09:05", DateTimeHelper.getMDHM(d));
		assertEquals("2016年03月07日", DateTimeHelper.getYMD_CN(d));
		// 2016-03-07 fell on a Monday.
		assertEquals("星期一", DateTimeHelper.getWeekOfDate(d));
		// A null date formats as an empty string.
		assertEquals("", DateTimeHelper.getYMD(null));
		// The time part of a birthday string is dropped.
		assertEquals("2016-03-07", DateTimeHelper.formatBirthday("2016-03-07 00:00:00"));
	}

	@Test
	public void relativeTimeTexts() {
		Date lastYear = new Date(System.currentTimeMillis() - 400 * DAY);
		// Beyond a year back, the relative text falls back to the plain date.
		assertEquals(DateTimeHelper.getYMD(lastYear), DateTimeHelper.getShowFormatDateTime(lastYear));
		assertEquals("已过期", DateTimeHelper.getTimeToFuture(new Date(System.currentTimeMillis() - DAY)));
		assertEquals("未来", DateTimeHelper.getTimeFromPast(new Date(System.currentTimeMillis() + DAY)));
	}

	@Test
	public void dayRangesCountFromTheEndOfToday() {
		long now = System.currentTimeMillis();
		// The second argument does not act as a growing day count: range 1 rejects now but takes
		// three days ago, while ranges 0 and 2 take now and range 2 rejects ten days ago.
		assertTrue(DateTimeHelper.getDayDiffFromToday(new Date(now), 0));
		assertFalse(DateTimeHelper.getDayDiffFromToday(new Date(now), 1));
		assertTrue(DateTimeHelper.getDayDiffFromToday(new Date(now - 3 * DAY), 1));
		assertTrue(DateTimeHelper.getDayDiffFromToday(new Date(now), 2));
		assertFalse(DateTimeHelper.getDayDiffFromToday(new Date(now - 10 * DAY), 2));
	}

	@Test
	public void durationsInDaysHoursMinutes() {
		// 90061000 ms is 90061 s, which makes 1 day (86400 s), 1 hour (3600 s) and 1 minute (60
		// s); the last second is not shown.
		assertEquals("1天1小时1分钟", DateTimeHelper.getMillTimeDescibption(90061000L));
		// Under a day the minutes are marked 分, not 分钟.
		assertEquals("2小时5分", DateTimeHelper.getMillTimeDescibption((2 * 3600 + 5 * 60) * 1000L));
		// Under an hour seconds appear: 90000 ms is 1 minute 30 seconds.
		assertEquals("1分30秒", DateTimeHelper.getMillTimeDescibption(90000L));
		// Leftover milliseconds are dropped: 59999 ms shows as 59 seconds.
		assertEquals("59秒", DateTimeHelper.getMillTimeDescibption(59999L));
	}
}
