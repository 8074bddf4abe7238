/*
 * Records one payment transaction tied to an external order by gripayId and orderId: its date,
 * account, amount, bill type and description. Getters and setters pass values straight through,
 * with no checks or conversion.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.BillType;

import java.util.Date;

public class GripayBill extends BaseModel{
    private static final long serialVersionUID = -3248416579735170886L;
    //交易ID用来关联gripay订单
    private String gripayId;
    //接单编号
    private String orderId;
    //交易时间
    private Date tradeDate;
    //交易账号
    private String tradeMobile;
    //交易金额
    private Long amount;
    //TraceID+OperationTypeID
    private BillType billType;
    //描述
    private String description;
    
    /**
     * Returned as a plain String, so matching it against another id needs equals rather than ==.
     */
    public String getGripayId() {
        return gripayId;
    }
    public void setGripayId(String gripayId) {
        this.gripayId = gripayId;
    }
    public String getOrderId() {
        return orderId;
    }
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    /**
     * The stored Date is shared with the caller and not copied.
     */
    public Date getTradeDate() {
        return tradeDate;
    }
    public void setTradeDate(Date tradeDate) {
        this.tradeDate = tradeDate;
    }
    public String getTradeMobile() {
        return tradeMobile;
    }
    public void setTradeMobile(String tradeMobile) {
        this.tradeMobile = tradeMobile;
    }
    /**
     * A boxed Long that may be null. Nothing in this class limits its range or sign.
     */
    public Long getAmount() {
        return amount;
    }
    public void setAmount(Long amount) {
        this.amount = amount;
    }
    public BillType getBillType() {
        return billType;
    }
    public void setBillType(BillType billType) {
        this.billType = billType;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
}
