/*
 * Pairs a LogisticsCompany with a Long transfer count (ticketCount) in a plain holder. Both fields
 * start null, so a count that was never set reads as null rather than 0.
 */
package com.branedor.xline.model;

/**
 * @description: 公司转运量 实体
 */
public class LogisticsCompanyTotal extends BaseModel {

    private static final long serialVersionUID = 4224274578064804729L;
    /**
     * 物流公司信息
     */
    private LogisticsCompany logisticsCompany;

    /**
     * 转运量
     */
    private Long ticketCount;

    public LogisticsCompany getLogisticsCompany() {
        return logisticsCompany;
    }

    public void setLogisticsCompany(LogisticsCompany logisticsCompany) {
        this.logisticsCompany = logisticsCompany;
    }

    public Long getTicketCount() {
        return ticketCount;
    }

    public void setTicketCount(Long ticketCount) {
        this.ticketCount = ticketCount;
    }
}
