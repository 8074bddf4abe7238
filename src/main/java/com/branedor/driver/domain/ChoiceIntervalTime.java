/*
 * Time interval picked in a dialog, holding a mark, a diff string and start and end instants in
 * epoch milliseconds. JsAppObj parses it from page JSON, hands it to the picker dialog and sends
 * the confirmed copy back as JSON. Start-date calendar fields are derived on demand, and endDate
 * has no derived getters.
 */
package com.branedor.driver.domain;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ChoiceIntervalTime
{
    private String mark;
    private String diff;
    private long startDate;
    private long endDate;

    public String getMark()
    {
        return mark;
    }

    public void setMark(String mark)
    {
        this.mark = mark;
    }

    public String getDiff()
    {
        return diff;
    }

    public void setDiff(String diff)
    {
        this.diff = diff;
    }

    public long getStartDate()
    {
        return startDate;
    }

    public void setStartDate(long startDate)
    {
        this.startDate = startDate;
    }

    public long getEndDate()
    {
        return endDate;
    }

    public void setEndDate(long endDate)
    {
        this.endDate = endDate;
    }

    /**
     * Each derived getter builds a fresh Calendar from startDate in the default time zone; the
     * locale argument does not change the hour, year, month or day values.
     */
    public int getStartHour()
    {
        Date date = new Date(startDate);
        Calendar calendar = Calendar.getInstance(Locale.CANADA);
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getStartYear()
    {
        Date date = new Date(startDate);
        Calendar calendar = Calendar.getInstance(Locale.CANADA);
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Zero-based as with Calendar.MONTH: January gives 0, December gives 11.
     */
    public int getStartMonth()
    {
        Date date = new Date(startDate);
        Calendar calendar = Calendar.getInstance(Locale.CANADA);
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH);
    }

    public int getStartDay()
    {
        Date date = new Date(startDate);
        Calendar calendar = Calendar.getInstance(Locale.CANADA);
        calendar.setTime(date);
        return calendar.get(Calendar.DATE);
    }

}
