/*
 * Formats Date values into fixed-pattern strings and into relative, human-readable Chinese labels,
 * and computes dates offset from a given time. The relative formatters turn the input into a
 * Calendar and compare it with one built from the current clock. The isSame* checks pick a branch
 * first; only then are the getInterval* helpers called, since those throw when the two calendars
 * span different years or days. timeToTimeRange, getRange and dayForWeek then add a part-of-day or
 * weekday word. The pattern fields are static instances shared by the simple getters, and they use
 * Locale.CHINA.
 */
package com.branedor.lib.util;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 日期时间转换辅助类
 *
 */
public class DateTimeHelper {
    /**
     * Shared formatters built once. The getters below that take a Date return "" for null rather
     * than throwing.
     */
    public static final DateFormat NOW_TIME_FORMATTER1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static final DateFormat AGO_FULL_DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    public static final DateFormat SESSION_DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final DateFormat SESSION_DATE_FORMATTER_CN = new SimpleDateFormat("yyyy年MM月dd日",
            Locale.CHINA);
    /**
     * Digits only, 14 characters, with second resolution. TimeForMsgID returns the same string for
     * any two calls within the same second.
     */
    public static final DateFormat NOW_TIME_FORMATTER2 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    public static final DateFormat MM_DD_HH_MM = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    public static final DateFormat AGO_FULL_DATE_DATE = new SimpleDateFormat("MM-dd", Locale.CHINA);
    private static final String TAG = "DateTimeHelper";

    /**
     * Parses "yyyy-MM-dd" text. On a ParseException it logs and returns null, so callers must
     * check the result.
     */
    public static final Date parseBirthdayDateTime(String dateTimeString) {
        Date dt = null;
        try {
            dt = SESSION_DATE_FORMATTER.parse(dateTimeString);
        } catch (java.text.ParseException e) {
            Log.w(TAG, "Could not parse Twitter search date string: " + dateTimeString);
        }
        return dt;
    }

    public static String getYMD(Date date) {
        return date == null ? "" : SESSION_DATE_FORMATTER.format(date);
    }

    /**
     * Produces the same output as getYMDandDayOfWeek: the date, a space, then the full weekday
     * name from getWeekOfDate.
     */
    public final static String getYMDW(Date date) {
        return date == null ? "" : SESSION_DATE_FORMATTER.format(date) + " "
                + getWeekOfDate(date);
    }

    public final static String getMD(Date date) {
        return date == null ? "" : AGO_FULL_DATE_DATE.format(date);
    }

    public static String getYMD_CN(Date date) {
        return date == null ? "" : SESSION_DATE_FORMATTER_CN.format(date);
    }

    public static String getYMDHM(Date date) {
        return date == null ? "" : AGO_FULL_DATE_FORMATTER.format(date);
    }

    public static String getMDHM(Date date) {
        return date == null ? "" : MM_DD_HH_MM.format(date);
    }

    public static String getYMDandDayOfWeek(Date date) {
        return date == null ? "" : SESSION_DATE_FORMATTER.format(date) + " "
                + getWeekOfDate(date);
    }

    /**
     * Builds a new SimpleDateFormat from the caller's pattern on each call, using the default
     * locale. An invalid pattern throws IllegalArgumentException from the constructor.
     */
    public static String getDateString(Date date, String format) {
        String msg;
        if (date == null) {
            msg = "";
        } else {
            msg = new SimpleDateFormat(format).format(date);
        }
        return msg;
    }

    // 判断日期是否今天、指定天数之内和指定周数之内
    // type: 0今天，1指定天数之内，2指定周数之内
    // 若dt为今天，并且type为0，则返回true
    public static boolean getDayDiffFromToday(Date dt, int type) {
        boolean flag = false;

        // Moves "today" to 23:59:59 of the current day, keeping the current milliseconds. Any
        // moment earlier today then lies less than a full day back, so it floors to 0 days. dt
        // must be non-null.
        Date today = new Date();
        today.setHours(23);
        today.setMinutes(59);
        today.setSeconds(59);

        long t1 = today.getTime();
        long t2 = dt.getTime();
        long tdiff = t1 - t2;// 毫秒
        // A dt later than the end of today would give a negative difference. Clamping it to 0
        // makes such dates count as "today".
        if (tdiff < 0) {
            tdiff = 0;
        }
        long dt3 = 1000 * 24 * 60 * 60;// 毫秒数/天
        // Integer division floors. For example, yesterday at 08:00 is about 1 day 16 hours before
        // 23:59:59 today, so ddiff is 1.
        long ddiff = tdiff / dt3;

        // type 0 matches only ddiff 0. Type 1 matches 1 to 7 days back, excluding today. Type 2
        // matches 0 to 7 days back, including today. Any other type returns false.
        if (type == 0 && ddiff == 0) {
            flag = true;
        }
        if (type == 1 && ddiff > 0 && ddiff <= 7) {
            flag = true;
        }
        if (type == 2 && ddiff <= 7) {
            flag = true;
        }
        return flag;
    }

    public static String getWeekOfDate(Date dt) {
        String[] weekDays = {
                "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
                "星期六"
        };
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Subtracting 1 gives indexes 0 to 6,
        // matching the array order that starts with Sunday.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekDays[w];
    }

    public static Date getNowTime_Date() {
        Calendar c = Calendar.getInstance();
        return c.getTime();
    }

    public static Date getDate(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.getTime();
    }

    public static String TimeForMsgID() {
        Calendar c = Calendar.getInstance();
        return NOW_TIME_FORMATTER2.format(c.getTime());
    }

    public static String TimeForBirthday(Date date) {
        return date == null ? "" : SESSION_DATE_FORMATTER.format(date);
    }

    public static String now() {
        return NOW_TIME_FORMATTER1.format(Calendar.getInstance().getTime());
    }

    /**
     * date must be non-null here, because there is no "" fallback.
     */
    public static String getYMDhms(Date date) {
        return NOW_TIME_FORMATTER1.format(date);
    }

    public static String getShortTime(Date date) {
        return date == null ? "" : AGO_FULL_DATE_FORMATTER.format(date);
    }

    public static String getMMDD(Date date) {
        return date == null ? "" : AGO_FULL_DATE_DATE.format(date);
    }

    /**
     * Relative label for a date that is assumed to be at or before now. Same day gives minutes or
     * hours ago. Earlier in the same year gives yesterday, a weekday within 7 days, or MM-dd.
     * Another year gives yyyy-MM-dd.
     */
    public static String getShowFormatDateTime(Date date) {

 /*
     * if ((today－data)<1小时) {  显示*分钟前 - >刚刚
    } else if ((today－data)>1小时&&(today－data)<24小时) {  显示*小时前
    } else if (昨天) {  显示昨日
    } else if (d>前天&&d<本周) {  显示星期+时间段(凌晨,上午,下午,晚上)
    } else if (d>本周&&d<今年) {  显示月+日
    } else if (d>本年) {  显示年+月+日
    }
     *
     */
        String showStr = "";
        if (date == null) {
            showStr = "";
        } else {
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            c2.setTime(date);

            if (isSameDay(c1, c2)) {

                // The hour difference uses clock hours only, not elapsed time. getIntervalHour is
                // safe to call because this branch has already confirmed the same day.
                int hour = getIntervalHour(c1, c2);

                if (0 <= hour && hour < 1) {
                    // For example, now 10:40 and date 10:15 give hour 0 and minute 25, so the
                    // result is "25分钟前". A minute difference of 0 gives "刚刚".
                    int minute = getIntervalMinute(c1, c2);

                    if (minute > 0) {
                        showStr = minute + "分钟前";
                    } else {
                        showStr = "刚刚";
                    }
                } else {
                    showStr = hour + "小时前";
                }

            } else {
                if (isSameYear(c1, c2)) {
                    // 是同一年
                    // ii:比较日
                    int dateInterval = getIntervalDay(c1, c2);
                    // getIntervalDay would throw across years, so it is called only inside the
                    // same-year branch. A difference of 2 to 7 days shows the weekday from
                    // dayForWeek plus a part-of-day word.
                    if (dateInterval == 1) {
                        // i:昨天
                        showStr = "昨天" + timeToTimeRange(c2);
                    } else if (dateInterval > 1 && dateInterval <= 7) {
                        // iii:本周内部
                        // 星期＋时间段
                        showStr = dayForWeek(c2) + timeToTimeRange(c2);
                    } else {
                        // iv.本年内部
                        // 月＋日
                        SimpleDateFormat sf = new SimpleDateFormat("MM-dd");
                        showStr = sf.format(c2.getTime());
                    }
                } else {
                    // v:本年以外
                    // 年＋月＋日
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                    showStr = sf.format(c2.getTime());
                }
            }
        }

        return showStr;
    }

    /**
     * Zero-pads to two digits, so 7 becomes "07" and 12 stays "12".
     */
    private static String format(int x) {
        String s = "" + x;
        if (s.length() == 1)
            s = "0" + s;
        return s;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and always appends the part-of-day word and HH:mm. The prefix
     * is "今天" for today, "昨天" for a day difference of 1, MM月dd日 for other days this year, or
     * yyyy年MM月dd日 for another year.
     */
    public static String getShowFormatDateTime2(String currentTime) {
        String showStr;
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        try {
            c2.setTime(sdf.parse(currentTime));
        } catch (ParseException e) {
            // On a parse failure, c2 keeps the current time from Calendar.getInstance, so the
            // result is labelled as today at the present time.
            e.printStackTrace();
        }
        int hour = c2.get(Calendar.HOUR_OF_DAY);
        int minute = c2.get(Calendar.MINUTE);
        String timeStr = format(hour) + ":" + format(minute);
        if (isSameDay(c1, c2)) {
            showStr = "今天 " + timeToTimeRange(c2) + timeStr;
        } else if (isSameYear(c1, c2)) {
            int day = getIntervalDay(c1, c2);
            if (day == 1) {
                showStr = "昨天 " + timeToTimeRange(c2) + timeStr;
            } else {
                SimpleDateFormat sf = new SimpleDateFormat("MM月dd日", Locale.US);
                showStr = sf.format(c2.getTime()) + " " + timeToTimeRange(c2) + timeStr;
            }
        } else {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日", Locale.US);
            showStr = sf.format(c2.getTime()) + " " + timeToTimeRange(c2) + timeStr;
        }

        return showStr;
    }

    public static boolean isSameDay(Calendar cal1, Calendar cal2) {

        if (cal1 != null && cal2 != null) {
            // The ERA and YEAR checks are both needed because DAY_OF_YEAR alone repeats every
            // year.
            return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
                    && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                    && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
        } else {
            throw new IllegalArgumentException("日期不能为空");
        }

    }

    private static boolean isSameMonth(Calendar cal1, Calendar cal2) {

        if (cal1 != null && cal2 != null) {
            return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
                    && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                    && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                    ;
        } else {
            throw new IllegalArgumentException("日期不能为空");
        }

    }


    private static boolean isSameYear(Calendar cal1, Calendar cal2) {

        if (cal1 != null && cal2 != null) {
            // Compares YEAR only, without ERA, unlike isSameDay and isSameMonth.
            return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        } else {
            throw new IllegalArgumentException("日期不能为空");
        }

    }

    // 获取相隔的年数
    private static int getIntervalYear(Calendar c1, Calendar c2) {
        if (c1 != null && c2 != null) {
            return c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR);
        } else {
            throw new IllegalArgumentException("日期不能为空");
        }
    }

    // 获取相隔的月数
    private static int getIntervalMonth(Calendar c1, Calendar c2) {
        if (c1 != null && c2 != null) {
            if (!isSameYear(c1, c2)) {
                throw new IllegalArgumentException("跨年不能进行比较");
            }
            // Result is c1 minus c2. The same-year guard above keeps this a plain month-index
            // difference.
            return c1.get(Calendar.MONTH) - c2.get(Calendar.MONTH);
        } else {
            throw new IllegalArgumentException("日期不能为空");
        }
    }

    // 获取相隔的天数
    private static int getIntervalDay(Calendar c1, Calendar c2) {
        if (c1 != null && c2 != null) {
            if (!isSameYear(c1, c2)) {
                throw new IllegalArgumentException("跨年不能进行比较");
            }
            // Result is c1 minus c2 by day of year, valid only within one year. For example, day
            // 40 minus day 38 gives 2.
            return c1.get(Calendar.DAY_OF_YEAR) - c2.get(Calendar.DAY_OF_YEAR);
        } else {
            throw new IllegalArgumentException("日期不能为空");
        }
    }

    // 获取相隔的小时数
    private static int getIntervalHour(Calendar c1, Calendar c2) {
        if (c1 != null && c2 != null) {
            if (!isSameDay(c1, c2)) {
                throw new IllegalArgumentException("跨天不能进行比较");
            }
            // Result is c1 minus c2 by clock hour, not elapsed hours. For example, 10:05 minus
            // 09:50 gives 1.
            return c1.get(Calendar.HOUR_OF_DAY) - c2.get(Calendar.HOUR_OF_DAY);
        } else {
            throw new IllegalArgumentException("日期不能为空");
        }
    }

    // 获取相隔的分钟数
    private static int getIntervalMinute(Calendar c1, Calendar c2) {
        if (c1 != null && c2 != null) {
            if (!isSameDay(c1, c2)) {
                throw new IllegalArgumentException("跨天不能进行比较");
            }
            return c1.get(Calendar.MINUTE) - c2.get(Calendar.MINUTE);
        } else {
            throw new IllegalArgumentException("日期不能为空");
        }
    }

    /**
     * Mirror of getShowFormatDateTime for upcoming dates. Past dates return "已过期" first, so every
     * later branch sees future at or after now.
     */
    public static String getTimeToFuture(Date date) {
        String showStr;
        if (date == null) {
            showStr = "";
        } else {
            Calendar now = Calendar.getInstance();
            Calendar future = Calendar.getInstance();
            future.setTime(date);
            if (future.before(now)) {
                showStr = "已过期";
            } else if (isSameDay(now, future)) {
                // The arguments are reversed compared with the past-date methods (future minus
                // now) so that the counts come out non-negative.
                int hour = getIntervalHour(future, now);
                if (0 <= hour && hour < 1) {
                    int minute = getIntervalMinute(future, now);
                    if (minute > 0) {
                        showStr = minute + "分钟后";
                    } else {
                        showStr = "刚刚";
                    }
                } else {
                    showStr = hour + "小时后";
                }
            } else if (isSameYear(now, future)) {
                int day = getIntervalDay(future, now);
                if (day == 1) {
                    showStr = "明天" + timeToTimeRange(future);
                } else if (1 < day && day <= 7) {
                    showStr = dayForWeek(future) + timeToTimeRange(future);
                } else {
                    SimpleDateFormat sf = new SimpleDateFormat("MM-dd");
                    showStr = sf.format(future.getTime());
                }
            } else {

                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                showStr = sf.format(future.getTime());

            }
        }
        return showStr;
    }

    /**
     * Coarsest elapsed unit without suffix: minutes, hours, days, months, or years. A date after
     * now returns "未来".
     */
    public static String getTimeFromPast(Date date) {
        String showStr;
        if (date == null) {
            showStr = "";
        } else {
            Calendar now = Calendar.getInstance();
            Calendar past = Calendar.getInstance();
            past.setTime(date);
            if (now.before(past)) {
                showStr = "未来";
            } else if (isSameDay(now, past)) {
                int hour = getIntervalHour(now, past);
                if (0 <= hour && hour < 1) {
                    int minute = getIntervalMinute(now, past);
                    if (minute > 0) {
                        showStr = minute + "分钟";
                    } else {
                        showStr = "刚刚";
                    }
                } else {
                    showStr = hour + "小时";
                }
            } else if (isSameMonth(now, past)) {
                int day = getIntervalDay(now, past);
                showStr = day + "天";
            } else if (isSameYear(now, past)) {
                int month = getIntervalMonth(now, past);
                showStr = month + "月";

            } else {
                // Counts calendar years, not elapsed years. For example, a date in December of
                // last year gives "1年" even if it was one day ago.
                int year = getIntervalYear(now, past);
                showStr = year + "年";
            }

        }
        return showStr;
    }

    private static String timeToTimeRange(Calendar c) {
        String timeRange;
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        timeRange = getRange(hour, minute);

        return timeRange;
    }

    private static String dayForWeek(Calendar pTime) {

        String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

        // Converts DAY_OF_WEEK (1 to 7) to an index from 0 to 6 into the Sunday-first short names.
        int dayForWeek = pTime.get(Calendar.DAY_OF_WEEK) - 1;

        return weeks[dayForWeek];
    }

    private static String getRange(int hour, int minute) {
        // Exactly 5:00 still counts as 凌晨 and exactly 12:00 as 上午. For example, 12:00 gives 上午,
        // 12:30 gives 中午, 14:00 gives 下午, and 18:00 gives 晚上.
        return hour >= 0 && hour <= 4 || hour == 5 && minute == 0 ? "凌晨" :

                hour >= 5 && hour <= 11 || hour == 12 && minute == 0 ? "上午"
                        : hour >= 12 && hour <= 13 ? "中午" :
                        hour >= 14 && hour <= 17 ? "下午" :

                                hour >= 18 && hour <= 23 ? "晚上" : "";

    }

    public static String formatBirthday(String birthday) {
        String dateString = birthday;
        if (birthday != null) {
            // Keeps only the first 10 characters, which is a yyyy-MM-dd prefix when the input
            // starts with that pattern. Shorter or null input is returned unchanged.
            if (birthday.length() >= 10)
                dateString = birthday.substring(0, 10);
        }
        return dateString;
    }

    /**
     * 获得一周前（往后一天）的时间
     *
     * @return
     */

    public static Date getLastWeekDate(long time) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(new Date(time));
        gc.add(Calendar.WEEK_OF_YEAR, -1);
        // Back one week, then forward one day, for a net six days earlier. Time of day is kept.
        gc.add(Calendar.DAY_OF_MONTH, 1);
        return gc.getTime();
    }

    public static Date getNowWeekBegin() {
        Calendar calendar = new GregorianCalendar();
        // The first day of the week is set to Monday before setTime, so setting DAY_OF_WEEK lands
        // on this week's Monday.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(new Date());
        // Sunday is treated as the last day of a Monday-to-Sunday week, so it steps back 6 days to
        // that Monday. The result keeps the current time of day.
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            calendar.add(Calendar.DAY_OF_MONTH, -6);
        } else {
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        }
        return calendar.getTime();
    }

    public static Date getMonthFirstDay() {
        Calendar ca = Calendar.getInstance();
        // Only the day of month changes. The hour, minute and second of now are kept.
        ca.set(Calendar.DAY_OF_MONTH, ca.getActualMinimum(Calendar.DAY_OF_MONTH));
        return ca.getTime();
    }

    /**
     * 获得一个月前的时间
     *
     * @return
     */
    public static Date getLastMonthDate(long time) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(new Date(time));
        // Goes back a fixed 30 days, not one calendar month.
        gc.add(Calendar.DAY_OF_MONTH, -30);
        return gc.getTime();
    }

    /**
     * 昨天
     *
     * @param time
     * @return
     */
    public static Date getYesterdayDate(long time) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(new Date(time));
        gc.add(Calendar.DAY_OF_MONTH, -1);
        return gc.getTime();
    }

    /**
     * 前天
     *
     * @param time
     * @return
     */
    public static Date getBeforeYesterdayDate(long time) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(new Date(time));
        gc.add(Calendar.DAY_OF_MONTH, -2);
        return gc.getTime();
    }

    /**
     * 获得3个月前的时间
     *
     * @return
     */
    public static Date getLastQuarterDate(long time) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(new Date(time));
        // Calendar.add clamps the day to the target month's length. For example, the 31st moved
        // back three months into a 30-day month becomes the 30th.
        gc.add(Calendar.MONTH, -3);
        return gc.getTime();
    }

    /**
     * 获得一年前的时间
     *
     * @return
     */
    public static Date getLastYearDate(long time) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(new Date(time));
        gc.add(Calendar.YEAR, -1);
        return gc.getTime();
    }


    /**
     * 时间转换
     *
     * @param millTime
     * @return
     */

    public static String getMillTimeDescibption(long millTime) {
        // Converts milliseconds to whole seconds, truncating. For example, 90061000 ms is 90061 s,
        // which gives 1 day, a remainder of 3661 s = 1 hour, and 61 s = 1 minute, so "1天1小时1分钟".
        // Seconds are dropped once the value reaches a full hour.
        long diff = millTime / 1000;

        if (diff / (60 * 60 * 24) > 0)
            return "" + (diff / (60 * 60 * 24)) +
                    "天" + (diff % (60 * 60 * 24) / (60 * 60)) + "小时"
                    + ((diff % (60 * 60 * 24)) % (60 * 60) / 60) + "分钟";

        else if (diff / (60 * 60) > 0) {
            return "" + diff / (60 * 60) + "小时"
                    + (diff % (60 * 60) / 60) + "分";
        } else if (diff / 60 > 0) {
            return "" + diff / 60 + "分" + diff % 60 + "秒";
        } else {
            return diff + "秒";

        }
    }

}
