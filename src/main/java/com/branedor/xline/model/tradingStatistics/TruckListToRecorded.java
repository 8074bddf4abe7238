/*
 * Summarises truck deductions still waiting to be recorded: a pending total amount, a pending
 * order count and a list of detail rows. The details list starts empty, not null, and setDetails
 * swaps in the caller's list reference directly.
 */
package com.branedor.xline.model.tradingStatistics;

import com.branedor.xline.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @类功能说明：货车待记录扣款 list
 */
public class TruckListToRecorded extends BaseModel{
    private static final long serialVersionUID = 7857752335846579166L;
    //待扣款总额
    private Long totalRecordedMoney;
    //待扣款订单总数
    private Long totalRecorded;
    //详细
    private List<TruckListToRecordedDetail> details = new ArrayList<TruckListToRecordedDetail>();
    public Long getTotalRecorded() {
        return totalRecorded;
    }
    public void setTotalRecorded(Long totalRecorded) {
        this.totalRecorded = totalRecorded;
    }
    public Long getTotalRecordedMoney() {
        return totalRecordedMoney;
    }
    public void setTotalRecordedMoney(Long totalRecordedMoney) {
        this.totalRecordedMoney = totalRecordedMoney;
    }
    /**
     * Returns the live list, so callers can append rows to it in place.
     */
    public List<TruckListToRecordedDetail> getDetails() {
        return details;
    }
    public void setDetails(List<TruckListToRecordedDetail> details) {
        this.details = details;
    }

}
