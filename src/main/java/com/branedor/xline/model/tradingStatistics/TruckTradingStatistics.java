/*
 * Carries the result of a truck transaction-flow statistics query: the queried time window, an
 * embedded TruckTradingHistory with per-date detail, cumulative count and amount totals, and four
 * gathered totals split between receivable and received and between bill and account. Every field
 * is a boxed Long or a Date with no initializer, so an unset total reads as null rather than zero
 * and must be handled before any arithmetic. Nothing here ties these totals to the embedded
 * history's own totals or checks that startTime comes before endTime.
 */
package com.branedor.xline.model.tradingStatistics;

import com.branedor.xline.model.BaseModel;

import java.util.Date;

/**
 * @类功能说明：货车交易流水统计
 */
public class TruckTradingStatistics extends BaseModel{
    private static final long serialVersionUID = -7471881173023802621L;
    //查询开始时间
    private Date startTime;
    //查询结束时间
    private Date endTime;
    //历史扣款
    private TruckTradingHistory truckTradingHistory;
    //累计交易票数
    private Long cumulativeVotes;
    //累计交易金额
    private Long cumulativeAmount;
    //应收票据汇总
    private Long collectionBillGather;
    //应收放款(账户）汇总
    private Long collectionAccountGather;
    //已收票据汇总
    private Long receivedBillGather;
    //已收放款汇总（账户）
    private Long receivedAccountGather;
    public Date getStartTime() {
        return startTime;
    }
    /**
     * Stores the caller's Date reference, so mutating it afterwards shifts this query window.
     */
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }
    public Date getEndTime() {
        return endTime;
    }
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
    public Long getCumulativeVotes() {
        return cumulativeVotes;
    }
    public void setCumulativeVotes(Long cumulativeVotes) {
        this.cumulativeVotes = cumulativeVotes;
    }
    public Long getCumulativeAmount() {
        return cumulativeAmount;
    }
    public void setCumulativeAmount(Long cumulativeAmount) {
        this.cumulativeAmount = cumulativeAmount;
    }
    public Long getCollectionBillGather() {
        return collectionBillGather;
    }
    public void setCollectionBillGather(Long collectionBillGather) {
        this.collectionBillGather = collectionBillGather;
    }
    public Long getCollectionAccountGather() {
        return collectionAccountGather;
    }
    public void setCollectionAccountGather(Long collectionAccountGather) {
        this.collectionAccountGather = collectionAccountGather;
    }
    public Long getReceivedBillGather() {
        return receivedBillGather;
    }
    public void setReceivedBillGather(Long receivedBillGather) {
        this.receivedBillGather = receivedBillGather;
    }
    public Long getReceivedAccountGather() {
        return receivedAccountGather;
    }
    public void setReceivedAccountGather(Long receivedAccountGather) {
        this.receivedAccountGather = receivedAccountGather;
    }
    /**
     * May return null, since the history field has no initializer and is only filled through the
     * setter.
     */
    public TruckTradingHistory getTruckTradingHistory() {
        return truckTradingHistory;
    }
    public void setTruckTradingHistory(TruckTradingHistory truckTradingHistory) {
        this.truckTradingHistory = truckTradingHistory;
    }


}
