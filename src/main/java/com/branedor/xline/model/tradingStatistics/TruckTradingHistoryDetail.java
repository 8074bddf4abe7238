/*
 * Describes one statistics date within a truck's deduction history: the date, that entry's
 * cumulative transaction count and amount, and the orders behind it as RequireDetail objects.
 * Unlike the other list-holding models in this package, requireDetailList has no initializer, so
 * it stays null until setRequireDetailList is called and callers must check it before iterating.
 */
package com.branedor.xline.model.tradingStatistics;

import com.branedor.xline.model.BaseModel;
import com.branedor.xline.model.mybill.RequireDetail;

import java.util.Date;
import java.util.List;

/**
 * @类功能说明：货车历史扣款  详情实体
 */
public class TruckTradingHistoryDetail extends BaseModel{
    private static final long serialVersionUID = 1579729296076929410L;
    //统计日期
    private Date  dateStatistics;
    //历史交易 累计票数
    private Long totalHistoryNumber;
    //历史交易 累计金额
    private Long statisticsHistoryAmount;
    //订单详情
    private List<RequireDetail> requireDetailList;
    public Date getDateStatistics() {
        return dateStatistics;
    }
    /**
     * Stores the given Date reference as is, so changing that Date later also changes this entry.
     */
    public void setDateStatistics(Date dateStatistics) {
        this.dateStatistics = dateStatistics;
    }
    public Long getTotalHistoryNumber() {
        return totalHistoryNumber;
    }
    public void setTotalHistoryNumber(Long totalHistoryNumber) {
        this.totalHistoryNumber = totalHistoryNumber;
    }
    public Long getStatisticsHistoryAmount() {
        return statisticsHistoryAmount;
    }
    public void setStatisticsHistoryAmount(Long statisticsHistoryAmount) {
        this.statisticsHistoryAmount = statisticsHistoryAmount;
    }
    public List<RequireDetail> getRequireDetailList() {
        return requireDetailList;
    }
    public void setRequireDetailList(List<RequireDetail> requireDetailList) {
        this.requireDetailList = requireDetailList;
    }


}
