/*
 * Aggregates a truck's historical deductions: the cumulative number of transactions, their
 * cumulative amount, and a list of per-date TruckTradingHistoryDetail entries. The detail list
 * starts empty, and its getter and setter hand out and store the list reference itself.
 */
package com.branedor.xline.model.tradingStatistics;

import com.branedor.xline.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @类功能说明：货车历史扣款 实体
 */
public class TruckTradingHistory extends BaseModel{
    private static final long serialVersionUID = 152465631338855496L;
    //历史交易累计票数
    private Long totalTransactionsVotes;
    //历史交易累计总金额
    private Long totalTransactionAmount;
    //详情
    private List<TruckTradingHistoryDetail> detals = new ArrayList<TruckTradingHistoryDetail>();
    public Long getTotalTransactionsVotes() {
        return totalTransactionsVotes;
    }
    public void setTotalTransactionsVotes(Long totalTransactionsVotes) {
        this.totalTransactionsVotes = totalTransactionsVotes;
    }
    public Long getTotalTransactionAmount() {
        return totalTransactionAmount;
    }
    public void setTotalTransactionAmount(Long totalTransactionAmount) {
        this.totalTransactionAmount = totalTransactionAmount;
    }
    /**
     * Returns the live list, so rows can be appended here without going through the setter.
     */
    public List<TruckTradingHistoryDetail> getDetals() {
        return detals;
    }
    public void setDetals(List<TruckTradingHistoryDetail> detals) {
        this.detals = detals;
    }

}
