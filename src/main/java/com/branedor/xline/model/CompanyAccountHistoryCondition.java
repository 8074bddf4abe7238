/*
 * Describes a query over one account's history: an account id and a date range whose setters widen
 * the bounds to whole days. After both setters run, a range from day D at 10:15 to day E at 08:00
 * becomes day D 00:00:00.000 through day E 23:59:59.999, so both end days are covered in full.
 */
package com.branedor.xline.model;

import java.util.Calendar;
import java.util.Date;

public class CompanyAccountHistoryCondition extends BaseModel {
    private static final long serialVersionUID = -8366777186894751608L;
    
    private Date startTime;
    private Date endTime;
    
    /**
     * This is a primitive long, so an id that was never set reads as 0 rather than null.
     */
    private long accountId;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public Date getStartTime() {
        return startTime;
    }

    /**
     * Truncates to 00:00:00.000 of the same day in the default time zone, so 10:15:30.250 becomes
     * 00:00:00.000.
     */
    public void setStartTime(Date startTime) {
        Date returnValue = startTime;
        // A null start is stored as null, leaving the range open on that side; a null end is
        // handled the same way.
        if (startTime != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startTime);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            returnValue = calendar.getTime();
        }
        this.startTime = returnValue;
    
    }
    
    public Date getEndTime() {
        return endTime;
}

    /**
     * Extends to 23:59:59.999 of the same day in the default time zone, so the range covers the
     * final second.
     */
    public void setEndTime(Date endTime) {
        Date returnValue = endTime;
        if (endTime != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(endTime);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);
            
            returnValue = calendar.getTime();
        }
        this.endTime = returnValue;
        
    }

}
