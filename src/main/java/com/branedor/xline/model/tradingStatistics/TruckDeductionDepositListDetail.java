/*
 * Holds one order row of a deposit-deduction list: the order number, origin and destination, the
 * deducted amount and the order date. TruckDeductionDepositList keeps these rows in its details
 * list, and no field is validated, so any may be null.
 */
package com.branedor.xline.model.tradingStatistics;

import com.branedor.xline.model.BaseModel;

import java.util.Date;

/**
 * @类功能说明：货车敬业金扣款（账户充值）list 详细信息
 */
public class TruckDeductionDepositListDetail extends BaseModel{
    private static final long serialVersionUID = 7847720587027009892L;
    //订单编号
    private String orderNo;
    //起运地
    private String fromLocation;
    //目的地
    private String toLocation;
    //扣款金额
    private Long deposit;
    //订单日期
    private Date orderTime;
    public String getOrderNo() {
        return orderNo;
    }
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
    public String getFromLocation() {
        return fromLocation;
    }
    public void setFromLocation(String fromLocation) {
        this.fromLocation = fromLocation;
    }
    public String getToLocation() {
        return toLocation;
    }
    public void setToLocation(String toLocation) {
        this.toLocation = toLocation;
    }
    public Long getDeposit() {
        return deposit;
    }
    public void setDeposit(Long deposit) {
        this.deposit = deposit;
    }
    public Date getOrderTime() {
        return orderTime;
    }
    /**
     * Keeps the Date reference passed in rather than a copy, so mutating that Date afterwards also
     * changes this row's order time.
     */
    public void setOrderTime(Date orderTime) {
        this.orderTime = orderTime;
    }

}
