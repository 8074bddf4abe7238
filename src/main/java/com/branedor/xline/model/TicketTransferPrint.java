/*
 * Carries the values printed on a transfer slip: the transfer code and time, both phones, the two
 * charges, the payment type and the supplier name. All values are flat, so printing needs nothing
 * beyond this object.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.PaymentType;

import java.util.Date;

public class TicketTransferPrint extends BaseModel {
    private static final long serialVersionUID = -3206303331064457909L;

    private String transferTicketCode; //中转单号

    private Date transferTime; // 中转时间

    /**
     * toSitePhone belongs to the supplier receiving the goods and fromSitePhone to the unit whose
     * ticket is transferred, so the two must not be swapped when filling the slip.
     */
    private String toSitePhone; // 供应商电话

    private String fromSitePhone; //被中转单位电话

    /**
     * The same pair of amounts as on TicketTransfer, stored here with no link back to it.
     */
    private Long payCharge;    // 支付运费

    private Long receiveCharge; //收取运费

    private PaymentType paymentType; // 与被中转单的付款方式一致

    private String supplierCompanyName; //供应商名称

    public String getSupplierCompanyName() {
        return supplierCompanyName;
    }

    public void setSupplierCompanyName(String supplierCompanyName) {
        this.supplierCompanyName = supplierCompanyName;
    }

    public Date getTransferTime() {
        return transferTime;
    }

    public void setTransferTime(Date transferTime) {
        this.transferTime = transferTime;
    }

    public Long getPayCharge() {
        return payCharge;
    }

    public void setPayCharge(Long payCharge) {
        this.payCharge = payCharge;
    }

    /**
     * Returns the stored value as is, which is null if it was never set.
     */
    public Long getReceiveCharge() {

        return receiveCharge;
    }

    public void setReceiveCharge(Long receiveCharge) {
        this.receiveCharge = receiveCharge;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public String getTransferTicketCode() {
        return transferTicketCode;
    }

    public void setTransferTicketCode(String transferTicketCode) {
        this.transferTicketCode = transferTicketCode;
    }

    public String getFromSitePhone() {
        return fromSitePhone;
    }

    public void setFromSitePhone(String fromSitePhone) {
        this.fromSitePhone = fromSitePhone;
    }

    public String getToSitePhone() {
        return toSitePhone;
    }

    public void setToSitePhone(String toSitePhone) {
        this.toSitePhone = toSitePhone;
    }


}
