/*
 * Holds one month of trading figures: the month, two volume counts, the money totals as a nested
 * TradingStatistics, and a list of per-company or per-person bill counts. TradingStatistics in
 * turn keeps a list of these months, so the two classes can nest each other.
 */
package com.branedor.xline.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TradingHistory extends BaseModel {
    private static final long serialVersionUID = 5680786691201621739L;
    //交易月份
    private Date tradingMonths;
    //交易量
    private Integer billGather;
    //账号交易量
    private Integer billNumberGather;
    //交易金额
    private TradingStatistics tradingStatistics;
    //列表，用于接收公司或者个人票据交易数
    private List<BillCollection> billCollectionList = new ArrayList<BillCollection>();

    public Date getTradingMonths() {
        return tradingMonths;
    }

    public void setTradingMonths(Date tradingMonths) {
        this.tradingMonths = tradingMonths;
    }

    public Integer getBillGather() {
        return billGather;
    }

    public void setBillGather(Integer billGather) {
        this.billGather = billGather;
    }

    public TradingStatistics getTradingStatistics() {
        return tradingStatistics;
    }

    public void setTradingStatistics(TradingStatistics tradingStatistics) {
        this.tradingStatistics = tradingStatistics;
    }

    /**
     * Returns the live list, not a copy; it starts empty, so it is non-null unless
     * setBillCollectionList was given null.
     */
    public List<BillCollection> getBillCollectionList() {
        return billCollectionList;
    }

    /**
     * Replaces the list reference; the old list is dropped, not merged.
     */
    public void setBillCollectionList(List<BillCollection> billCollectionList) {
        this.billCollectionList = billCollectionList;
    }

    public Integer getBillNumberGather() {
        return billNumberGather;
    }

    public void setBillNumberGather(Integer billNumberGather) {
        this.billNumberGather = billNumberGather;
    }
}
