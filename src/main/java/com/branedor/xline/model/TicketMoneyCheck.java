/*
 * Records the money checks for one waybill, identified by ticketId, as a flat set of fields with
 * plain getters and setters. The money items are laid out in six groups that repeat one pattern: a
 * by-user, a handle-user, an amount, a MoneyCheck, an action time and a check time, for freight,
 * advance, transfer freight received and paid, and payment for cargo received and paid. Two
 * further site freight items carry only a MoneyCheck. Within the six groups everything except the
 * MoneyCheck is marked deprecated, and the freight MoneyCheck is deprecated too, so the current
 * data lives in seven MoneyCheck fields plus ticketId. No method reads one field to compute
 * another; each accessor touches only its own field.
 */
package com.branedor.xline.model;

import java.util.Date;

/**
 * Fields default to null and nothing in the class fills them, so a new instance has no ticket and
 * no checks until a caller sets them.
 */
public class TicketMoneyCheck extends BaseModel{
    /**
     * Kept fixed so serialized forms stay readable across recompiles; changing it breaks reading
     * instances stored before the change.
     */
    private static final long serialVersionUID = 3002051873709120384L;
    /**
     * The waybill is referenced by its id, not by an object reference, so loading the waybill
     * itself is up to whoever uses this record; a null id means the record is not yet tied to one.
     */
    private Long ticketId;
    
    /**
     * The annotation marks only the field; its getter and setter carry no annotation, so code
     * calling them gets no deprecation warning from the compiler, and the same holds for every
     * deprecated field in this class.
     */
    @Deprecated
    private User freightByUser;
    @Deprecated
    private User freightHandleUser;
    /**
     * The amount is a boxed Long, so null is distinct from zero, and unboxing a null amount into a
     * long throws NullPointerException.
     */
    @Deprecated
    private Long freight;
    /**
     * Unlike the other groups, the freight MoneyCheck is deprecated as well, leaving no current
     * field in the freight group.
     */
    @Deprecated
    private MoneyCheck freightMoneyCheck;
    /**
     * The action time and the check time are separate Dates and nothing orders them, so a check
     * time earlier than the action time is accepted as is.
     */
    @Deprecated
    private Date freightActTime;
    @Deprecated
    private Date freightCheckTime;
    
    @Deprecated
    private User advanceByUser;
    @Deprecated
    private User advanceHandleUser;
    @Deprecated
    private Long advanc;
    /**
     * One of the seven MoneyCheck fields not marked deprecated; its getter returns the stored
     * reference rather than a copy, so whatever is done to that object is shared with this record.
     */
    private MoneyCheck advancMoneyCheck;
    @Deprecated
    private Date advanceActTime;
    @Deprecated
    private Date advanceCheckTime;
    
    @Deprecated
    private User receiveTransferFreightByUser;
    @Deprecated
    private User receiveTransferFreightHandleUser;
    @Deprecated
    private Long receiveTransferFreight;
    /**
     * Paired with payTransferFreightMoneyCheck below; the two are separate fields, and setting one
     * leaves the other unchanged.
     */
    private MoneyCheck receiveTransferFreightMoneyCheck;
    @Deprecated
    private Date receiveTransferFreightActTime;
    @Deprecated
    private Date receiveTransferFreightCheckTime;
    
    @Deprecated
    private User payTransferFreightByUser;
    @Deprecated
    private User payTransferFreightHandleUser;
    @Deprecated
    private Long payTransferFreight;
    private MoneyCheck payTransferFreightMoneyCheck;
    @Deprecated
    private Date payTransferFreightActTime;
    @Deprecated
    private Date payTransferFreightCheckTime;
    
    @Deprecated
    private User receivePaymentForCargoByUser;
    @Deprecated
    private User receivePaymentForCargoHandleUser;
    @Deprecated
    private Long receivePaymentForCargo;
    /**
     * The received and paid payment-for-cargo checks are likewise independent, and nothing here
     * compares their amounts or states.
     */
    private MoneyCheck receivePaymentForCargoMoneyCheck;
    @Deprecated
    private Date receivePaymentForCargoActTime;
    @Deprecated
    private Date receivePaymentForCargoCheckTime;
    
    @Deprecated
    private User payPaymentForCargoByUser;
    @Deprecated
    private User payPaymentForCargoHandleUser;
    @Deprecated
    private Long payPaymentForCargo;
    private MoneyCheck payPaymentForCargoMoneyCheck;
    @Deprecated
    private Date payPaymentForCargoActTime;
    @Deprecated
    private Date payPaymentForCargoCheckTime;
    
    /**
     * The two site freight items have only a MoneyCheck, with no amount, users or times beside it,
     * so this class holds none of those for them.
     */
    private MoneyCheck fromSiteFreightMoneyCheck;
    private MoneyCheck toSiteFreightMoneyCheck;
    
    
    
    public Long getTicketId() {
        return ticketId;
    }
    public void setTicketId(Long ticketId) {
        this.ticketId = ticketId;
    }
    public Long getFreight() {
        return freight;
    }
    public void setFreight(Long freight) {
        this.freight = freight;
    }
    public User getFreightByUser() {
        return freightByUser;
    }
    public void setFreightByUser(User freightByUser) {
        this.freightByUser = freightByUser;
    }
    public User getFreightHandleUser() {
        return freightHandleUser;
    }
    public void setFreightHandleUser(User freightHandleUser) {
        this.freightHandleUser = freightHandleUser;
    }
    /**
     * Returns the stored Date itself; java.util.Date is mutable, so calling setTime on the
     * returned value changes this record's time as well, and the same applies to every Date getter
     * here.
     */
    public Date getFreightActTime() {
        return freightActTime;
    }
    public void setFreightActTime(Date freightActTime) {
        this.freightActTime = freightActTime;
    }
    public Date getFreightCheckTime() {
        return freightCheckTime;
    }
    public void setFreightCheckTime(Date freightCheckTime) {
        this.freightCheckTime = freightCheckTime;
    }
    public Long getAdvanc() {
        return advanc;
    }
    public void setAdvanc(Long advanc) {
        this.advanc = advanc;
    }
    public User getAdvanceByUser() {
        return advanceByUser;
    }
    public void setAdvanceByUser(User advanceByUser) {
        this.advanceByUser = advanceByUser;
    }
    public User getAdvanceHandleUser() {
        return advanceHandleUser;
    }
    public void setAdvanceHandleUser(User advanceHandleUser) {
        this.advanceHandleUser = advanceHandleUser;
    }
    public Date getAdvanceActTime() {
        return advanceActTime;
    }
    public void setAdvanceActTime(Date advanceActTime) {
        this.advanceActTime = advanceActTime;
    }
    public Date getAdvanceCheckTime() {
        return advanceCheckTime;
    }
    public void setAdvanceCheckTime(Date advanceCheckTime) {
        this.advanceCheckTime = advanceCheckTime;
    }
    public Long getReceiveTransferFreight() {
        return receiveTransferFreight;
    }
    public void setReceiveTransferFreight(Long receiveTransferFreight) {
        this.receiveTransferFreight = receiveTransferFreight;
    }
    public User getReceiveTransferFreightByUser() {
        return receiveTransferFreightByUser;
    }
    public void setReceiveTransferFreightByUser(User receiveTransferFreightByUser) {
        this.receiveTransferFreightByUser = receiveTransferFreightByUser;
    }
    public User getReceiveTransferFreightHandleUser() {
        return receiveTransferFreightHandleUser;
    }
    public void setReceiveTransferFreightHandleUser(
            User receiveTransferFreightHandleUser) {
        this.receiveTransferFreightHandleUser = receiveTransferFreightHandleUser;
    }
    public Date getReceiveTransferFreightActTime() {
        return receiveTransferFreightActTime;
    }
    public void setReceiveTransferFreightActTime(Date receiveTransferFreightActTime) {
        this.receiveTransferFreightActTime = receiveTransferFreightActTime;
    }
    public Date getReceiveTransferFreightCheckTime() {
        return receiveTransferFreightCheckTime;
    }
    public void setReceiveTransferFreightCheckTime(
            Date receiveTransferFreightCheckTime) {
        this.receiveTransferFreightCheckTime = receiveTransferFreightCheckTime;
    }
    public Long getPayTransferFreight() {
        return payTransferFreight;
    }
    public void setPayTransferFreight(Long payTransferFreight) {
        this.payTransferFreight = payTransferFreight;
    }
    public User getPayTransferFreightByUser() {
        return payTransferFreightByUser;
    }
    public void setPayTransferFreightByUser(User payTransferFreightByUser) {
        this.payTransferFreightByUser = payTransferFreightByUser;
    }
    public User getPayTransferFreightHandleUser() {
        return payTransferFreightHandleUser;
    }
    public void setPayTransferFreightHandleUser(User payTransferFreightHandleUser) {
        this.payTransferFreightHandleUser = payTransferFreightHandleUser;
    }
    public Date getPayTransferFreightActTime() {
        return payTransferFreightActTime;
    }
    public void setPayTransferFreightActTime(Date payTransferFreightActTime) {
        this.payTransferFreightActTime = payTransferFreightActTime;
    }
    public Date getPayTransferFreightCheckTime() {
        return payTransferFreightCheckTime;
    }
    public void setPayTransferFreightCheckTime(Date payTransferFreightCheckTime) {
        this.payTransferFreightCheckTime = payTransferFreightCheckTime;
    }
    public Long getReceivePaymentForCargo() {
        return receivePaymentForCargo;
    }
    public void setReceivePaymentForCargo(Long receivePaymentForCargo) {
        this.receivePaymentForCargo = receivePaymentForCargo;
    }
    public User getReceivePaymentForCargoByUser() {
        return receivePaymentForCargoByUser;
    }
    public void setReceivePaymentForCargoByUser(User receivePaymentForCargoByUser) {
        this.receivePaymentForCargoByUser = receivePaymentForCargoByUser;
    }
    public User getReceivePaymentForCargoHandleUser() {
        return receivePaymentForCargoHandleUser;
    }
    public void setReceivePaymentForCargoHandleUser(
            User receivePaymentForCargoHandleUser) {
        this.receivePaymentForCargoHandleUser = receivePaymentForCargoHandleUser;
    }
    public Date getReceivePaymentForCargoActTime() {
        return receivePaymentForCargoActTime;
    }
    public void setReceivePaymentForCargoActTime(
            Date receivePaymentForCargoActTime) {
        this.receivePaymentForCargoActTime = receivePaymentForCargoActTime;
    }
    public Date getReceivePaymentForCargoCheckTime() {
        return receivePaymentForCargoCheckTime;
    }
    public void setReceivePaymentForCargoCheckTime(
            Date receivePaymentForCargoCheckTime) {
        this.receivePaymentForCargoCheckTime = receivePaymentForCargoCheckTime;
    }
    public Long getPayPaymentForCargo() {
        return payPaymentForCargo;
    }
    public void setPayPaymentForCargo(Long payPaymentForCargo) {
        this.payPaymentForCargo = payPaymentForCargo;
    }
    public User getPayPaymentForCargoByUser() {
        return payPaymentForCargoByUser;
    }
    public void setPayPaymentForCargoByUser(User payPaymentForCargoByUser) {
        this.payPaymentForCargoByUser = payPaymentForCargoByUser;
    }
    public User getPayPaymentForCargoHandleUser() {
        return payPaymentForCargoHandleUser;
    }
    public void setPayPaymentForCargoHandleUser(User payPaymentForCargoHandleUser) {
        this.payPaymentForCargoHandleUser = payPaymentForCargoHandleUser;
    }
    public Date getPayPaymentForCargoActTime() {
        return payPaymentForCargoActTime;
    }
    public void setPayPaymentForCargoActTime(Date payPaymentForCargoActTime) {
        this.payPaymentForCargoActTime = payPaymentForCargoActTime;
    }
    public Date getPayPaymentForCargoCheckTime() {
        return payPaymentForCargoCheckTime;
    }
    public void setPayPaymentForCargoCheckTime(Date payPaymentForCargoCheckTime) {
        this.payPaymentForCargoCheckTime = payPaymentForCargoCheckTime;
    }
    /**
     * Still returns whatever was set even though the field is deprecated; nothing here clears
     * deprecated fields or copies them into the current ones.
     */
    public MoneyCheck getFreightMoneyCheck() {
        return freightMoneyCheck;
    }
    public void setFreightMoneyCheck(MoneyCheck freightMoneyCheck) {
        this.freightMoneyCheck = freightMoneyCheck;
    }
    public MoneyCheck getAdvancMoneyCheck() {
        return advancMoneyCheck;
    }
    public void setAdvancMoneyCheck(MoneyCheck advancMoneyCheck) {
        this.advancMoneyCheck = advancMoneyCheck;
    }
    public MoneyCheck getReceiveTransferFreightMoneyCheck() {
        return receiveTransferFreightMoneyCheck;
    }
    public void setReceiveTransferFreightMoneyCheck(
            MoneyCheck receiveTransferFreightMoneyCheck) {
        this.receiveTransferFreightMoneyCheck = receiveTransferFreightMoneyCheck;
    }
    public MoneyCheck getPayTransferFreightMoneyCheck() {
        return payTransferFreightMoneyCheck;
    }
    public void setPayTransferFreightMoneyCheck(
            MoneyCheck payTransferFreightMoneyCheck) {
        this.payTransferFreightMoneyCheck = payTransferFreightMoneyCheck;
    }
    public MoneyCheck getReceivePaymentForCargoMoneyCheck() {
        return receivePaymentForCargoMoneyCheck;
    }
    public void setReceivePaymentForCargoMoneyCheck(
            MoneyCheck receivePaymentForCargoMoneyCheck) {
        this.receivePaymentForCargoMoneyCheck = receivePaymentForCargoMoneyCheck;
    }
    public MoneyCheck getPayPaymentForCargoMoneyCheck() {
        return payPaymentForCargoMoneyCheck;
    }
    public void setPayPaymentForCargoMoneyCheck(
            MoneyCheck payPaymentForCargoMoneyCheck) {
        this.payPaymentForCargoMoneyCheck = payPaymentForCargoMoneyCheck;
    }
    public MoneyCheck getFromSiteFreightMoneyCheck() {
        return fromSiteFreightMoneyCheck;
    }
    public void setFromSiteFreightMoneyCheck(MoneyCheck fromSiteFreightMoneyCheck) {
        this.fromSiteFreightMoneyCheck = fromSiteFreightMoneyCheck;
    }
    public MoneyCheck getToSiteFreightMoneyCheck() {
        return toSiteFreightMoneyCheck;
    }
    /**
     * Like every setter here, stores the argument directly, null included, with no check against
     * ticketId or the other checks.
     */
    public void setToSiteFreightMoneyCheck(MoneyCheck toSiteFreightMoneyCheck) {
        this.toSiteFreightMoneyCheck = toSiteFreightMoneyCheck;
    }
}
