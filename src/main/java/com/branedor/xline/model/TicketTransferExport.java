/*
 * Flattens a transferred ticket into one row for export: the full Ticket object plus the transfer
 * company's name, code and phone, the destination site's contact details, the transfer time and
 * the transfer site id. Unlike TicketTransfer, it keeps names and ids as plain values rather than
 * Company or Site objects, so a row can be written out without following references.
 */
package com.branedor.xline.model;

import java.util.Date;

public class TicketTransferExport extends BaseModel {

    private static final long serialVersionUID = -8016550652800121418L;

    /**
     * The only nested object here; every other field is a flat value.
     */
    private Ticket ticket;

    private String transferCompanyName;

    private String transferTicketCode;

    private String transferPhone;

    private String toSitePhone;

    private String toSiteAddress;

    private String toSiteContactName;

    /**
     * Kept separately from any time on the ticket; nothing in this class copies one into the
     * other.
     */
    private Date transferTime;


    /**
     * Only the id of the transfer site is kept, not the Site, so anything else about that site has
     * to be looked up separately.
     */
    private Long transferSiteId;


    public Ticket getTicket() {
        return ticket;
    }

    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }

    public String getTransferCompanyName() {
        return transferCompanyName;
    }

    public void setTransferCompanyName(String transferCompanyName) {
        this.transferCompanyName = transferCompanyName;
    }

    public String getTransferTicketCode() {
        return transferTicketCode;
    }

    public void setTransferTicketCode(String transferTicketCode) {
        this.transferTicketCode = transferTicketCode;
    }

    public String getTransferPhone() {
        return transferPhone;
    }

    public void setTransferPhone(String transferPhone) {
        this.transferPhone = transferPhone;
    }

    public Date getTransferTime() {
        return transferTime;
    }

    public void setTransferTime(Date transferTime) {
        this.transferTime = transferTime;
    }

    /**
     * @return the toSitePhone
     */
    public String getToSitePhone() {
        return toSitePhone;
    }

    /**
     * @param toSitePhone
     *         the toSitePhone to set
     */
    public void setToSitePhone(String toSitePhone) {
        this.toSitePhone = toSitePhone;
    }

    /**
     * @return the toSiteAddress
     */
    public String getToSiteAddress() {
        return toSiteAddress;
    }

    /**
     * @param toSiteAddress the toSiteAddress to set
     */
    public void setToSiteAddress(String toSiteAddress) {
        this.toSiteAddress = toSiteAddress;
    }

    /**
     * @return the toSiteContactName
     */
    public String getToSiteContactName() {
        return toSiteContactName;
    }

    /**
     * @param toSiteContactName the toSiteContactName to set
     */
    public void setToSiteContactName(String toSiteContactName) {
        this.toSiteContactName = toSiteContactName;
    }

    /**
     * @return the transferSiteId
     */
    public Long getTransferSiteId() {
        return transferSiteId;
    }

    /**
     * @param transferSiteId the transferSiteId to set
     */
    public void setTransferSiteId(Long transferSiteId) {
        this.transferSiteId = transferSiteId;
    }
}
