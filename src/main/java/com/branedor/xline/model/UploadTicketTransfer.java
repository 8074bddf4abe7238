/*
 * Describes the hand-over of a freight ticket to an outside carrier: the supplier and its ticket
 * code, the charges paid and receivable, the arrival site's contact details, SMS options, the
 * payment type and the collection amount. The accessors only store and return values. The amounts
 * are independent Longs, so any relation between payCharge, wholeFreight, receiveCharge and
 * paymentForCargo is neither computed nor checked here.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.PaymentType;

import java.util.Date;

/**
 * Unlike most fields here, the two SMS flags are primitive booleans, so an unset instance reports
 * false for both rather than null.
 */
public class UploadTicketTransfer extends BaseModel {

    private static final long serialVersionUID = -4227125792209778894L;

    private Long id;
    private Long ticketId; // 货运单id
    private Long supplierId; // 供应商id
    private String transferTicketCode; // 外协货运单号
    private Long payCharge; // 付款金额
    private Long bluePageId; // 黄页id
    private Long wholeFreight; // 外协时，客户付款总费用
    private Long receiveCharge; // 外协时，应收款

    private String toSiteAddress; // 到达网点的地点
    private String toSitePhone; // 到达网点电话
    private String toSiteContactName; // 到达网点联系人

    /**
     * Primitive, so it defaults to false; its getter getIsSendSmsToShipper makes JavaBeans
     * introspection name the property "isSendSmsToShipper".
     */
    private boolean isSendSmsToShipper; // 是否给托运人发短信
    /**
     * The field and getter names differ from the shipper flag: this one omits "Sms", giving the
     * property name "isSendToConsignee".
     */
    private boolean isSendToConsignee; // 是否给收货人发短信

    /**
     * Enum reference that is null when not set; switching on a null enum throws
     * NullPointerException, so callers that switch on it must handle null first.
     */
    private PaymentType paymentType; // 付款方式
    private Long paymentForCargo; // 代收货款金额

    /**
     * Mutable Date kept by reference, so changes made to the passed object after setTransferTime
     * also change this value.
     */
    private Date transferTime; // 承运创单时间
    private String fromPhone; // 发货人手机号

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getToSitePhone() {
        return toSitePhone;
    }

    public void setToSitePhone(String toSitePhone) {
        this.toSitePhone = toSitePhone;
    }

    public String getToSiteAddress() {
        return toSiteAddress;
    }

    public void setToSiteAddress(String toSiteAddress) {
        this.toSiteAddress = toSiteAddress;
    }

    public String getToSiteContactName() {
        return toSiteContactName;
    }

    public void setToSiteContactName(String toSiteContactName) {
        this.toSiteContactName = toSiteContactName;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public Long getTicketId() {
        return ticketId;
    }

    public void setTicketId(Long ticketId) {
        this.ticketId = ticketId;
    }

    public Long getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(Long supplierId) {
        this.supplierId = supplierId;
    }

    public String getTransferTicketCode() {
        return transferTicketCode;
    }

    public void setTransferTicketCode(String transferTicketCode) {
        this.transferTicketCode = transferTicketCode;
    }

    public Long getBluePageId() {
        return bluePageId;
    }

    public void setBluePageId(Long bluePageId) {
        this.bluePageId = bluePageId;
    }

    public Long getPayCharge() {
        return payCharge;
    }

    public void setPayCharge(Long payCharge) {
        this.payCharge = payCharge;
    }

    public Long getReceiveCharge() {
        return receiveCharge;
    }

    public void setReceiveCharge(Long receiveCharge) {
        this.receiveCharge = receiveCharge;
    }

    public Long getWholeFreight() {
        return wholeFreight;
    }

    public void setWholeFreight(Long wholeFreight) {
        this.wholeFreight = wholeFreight;
    }

    public boolean getIsSendSmsToShipper() {
        return isSendSmsToShipper;
    }

    /**
     * Accepts only true or false; this flag has no way to express "not specified".
     */
    public void setIsSendSmsToShipper(boolean isSendSmsToShipper) {
        this.isSendSmsToShipper = isSendSmsToShipper;
    }

    public boolean getIsSendToConsignee() {
        return isSendToConsignee;
    }

    public void setIsSendToConsignee(boolean isSendToConsignee) {
        this.isSendToConsignee = isSendToConsignee;
    }

    public Long getPaymentForCargo() {
        return paymentForCargo;
    }

    public void setPaymentForCargo(Long paymentForCargo) {
        this.paymentForCargo = paymentForCargo;
    }

    public Date getTransferTime() {
        return transferTime;
    }

    public void setTransferTime(Date transferTime) {
        this.transferTime = transferTime;
    }

    public String getFromPhone() {
        return fromPhone;
    }

    public void setFromPhone(String fromPhone) {
        this.fromPhone = fromPhone;
    }

}
