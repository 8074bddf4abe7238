/*
 * Collects cumulative trading totals, split into collection and payment sides, together with a
 * month-by-month list of TradingHistory entries. Each TradingHistory can point to a
 * TradingStatistics, so linking an entry back to its parent forms a cycle that anything walking
 * both directions would follow.
 */
package com.branedor.xline.model;

import java.util.ArrayList;
import java.util.List;

public class TradingStatistics extends BaseModel {
    private static final long serialVersionUID = -3667808588321762444L;
    //票据累计交易量
    private Integer cumulativeVotes;
    //累计交易额
    private Integer cumulativeAmount;
    //收款总交易量
    private Integer collectionBillGather;
    //收款总交易额
    private Integer collectionAccountGather;
    //付款票据总交易量
    private Integer receivedBillGather;
    //付款总交易量
    private Integer receivedAccountGather;
    //每月交易量及交易额信息

    private List<TradingHistory> tradingHistoryList = new ArrayList<TradingHistory>();

    public Integer getCumulativeVotes() {
        return cumulativeVotes;
    }

    public void setCumulativeVotes(Integer cumulativeVotes) {
        this.cumulativeVotes = cumulativeVotes;
    }

    /**
     * Amounts are Integer, unlike the Long amounts on the ticket models, so totals above
     * Integer.MAX_VALUE (2,147,483,647) cannot be stored here.
     */
    public Integer getCumulativeAmount() {
        return cumulativeAmount;
    }

    public void setCumulativeAmount(Integer cumulativeAmount) {
        this.cumulativeAmount = cumulativeAmount;
    }

    public Integer getCollectionBillGather() {
        return collectionBillGather;
    }

    public void setCollectionBillGather(Integer collectionBillGather) {
        this.collectionBillGather = collectionBillGather;
    }

    public Integer getCollectionAccountGather() {
        return collectionAccountGather;
    }

    public void setCollectionAccountGather(Integer collectionAccountGather) {
        this.collectionAccountGather = collectionAccountGather;
    }

    public Integer getReceivedBillGather() {
        return receivedBillGather;
    }

    public void setReceivedBillGather(Integer receivedBillGather) {
        this.receivedBillGather = receivedBillGather;
    }

    public Integer getReceivedAccountGather() {
        return receivedAccountGather;
    }

    public void setReceivedAccountGather(Integer receivedAccountGather) {
        this.receivedAccountGather = receivedAccountGather;
    }

    /**
     * Returns the live list; it starts empty and stays non-null unless the setter is passed null.
     */
    public List<TradingHistory> getTradingHistoryList() {
        return tradingHistoryList;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show up here.
     */
    public void setTradingHistoryList(List<TradingHistory> tradingHistoryList) {
        this.tradingHistoryList = tradingHistoryList;
    }
}
