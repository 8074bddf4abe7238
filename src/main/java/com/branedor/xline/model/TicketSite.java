/*
 * Bundles a Ticket with its destination and departure site names held as plain strings; the
 * accessors store and return values unchanged, and nothing checks that the names match the
 * ticket's own sites.
 */
package com.branedor.xline.model;

/**
 * 运单站点表实体
 */
public class TicketSite extends BaseModel {

    /** 运单体 */
    private Ticket ticket;

    /** 目的站 */
    private String toSiteName;

    /** 出发站 */
    private String fromSiteName;

    public Ticket getTicket() {
        return ticket;
    }

    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }

    public String getToSiteName() {
        return toSiteName;
    }

    public void setToSiteName(String toSiteName) {
        this.toSiteName = toSiteName;
    }

    public String getFromSiteName() {
        return fromSiteName;
    }

    public void setFromSiteName(String fromSiteName) {
        this.fromSiteName = fromSiteName;
    }
}
