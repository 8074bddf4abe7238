/*
 * Bundles the data shown for one blue page. It holds the LogisticsCompany behind the page, a
 * BluePageCounter, the number of collected pages, the number of views of pages not collected, and
 * a TransferEvaluation score for waybill handover. The class computes nothing: each field starts
 * null and is filled in by whoever builds the object.
 */
package com.branedor.xline.model;

public class MyBluePage extends BaseModel {

    private static final long serialVersionUID = -7455740619790793578L;
    /**
     * 蓝页对象
     */
    private LogisticsCompany logisticsCompany;
    
    /**
     * 计数器
     */
    private BluePageCounter counter;
    
    /**
     * 收藏数量
     */
    private Long collectBluePageCount;

    /**
     * 查看未收藏蓝页次数
     */
    private Long viewOtherBluePageCount;
    
    /**
     * 运单交接评价评分
     */
    private TransferEvaluation ticketTransferEvaluation;
    
    public LogisticsCompany getLogisticsCompany() {
        return logisticsCompany;
    }

    public void setLogisticsCompany(LogisticsCompany logisticsCompany) {
        this.logisticsCompany = logisticsCompany;
    }

    public BluePageCounter getCounter() {
        return counter;
    }

    public void setCounter(BluePageCounter counter) {
        this.counter = counter;
    }

    /**
     * @return the collectBluePageCount
     */
    public Long getCollectBluePageCount() {
        return collectBluePageCount;
    }

    /**
     * @param collectBluePageCount the collectBluePageCount to set
     */
    public void setCollectBluePageCount(Long collectBluePageCount) {
        this.collectBluePageCount = collectBluePageCount;
    }

    /**
     * Counts views of other, uncollected blue pages. It is kept apart from collectBluePageCount,
     * and the two are never summed or compared here.
     */
    public Long getViewOtherBluePageCount() {
        return viewOtherBluePageCount;
    }

    public void setViewOtherBluePageCount(Long viewOtherBluePageCount) {
        this.viewOtherBluePageCount = viewOtherBluePageCount;
    }

    /**
     * The getter and setter names match the field ticketTransferEvaluation exactly. Bean-style
     * access therefore sees one property under that name.
     */
    public TransferEvaluation getTicketTransferEvaluation() {
        return ticketTransferEvaluation;
    }

    public void setTicketTransferEvaluation(TransferEvaluation ticketTransferEvaluation) {
        this.ticketTransferEvaluation = ticketTransferEvaluation;
    }
}
