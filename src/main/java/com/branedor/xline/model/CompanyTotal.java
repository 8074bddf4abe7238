/*
 * Collects totals for one customer company in two mirrored groups of fourteen Long fields, one
 * prefixed shipper and one prefixed consignee, plus that company and the time of its last trade.
 * Each group has an overall freight total and an overall ticket total, then a freight figure and a
 * ticket figure for each payment mode, then a payment-for-cargo total with its ticket counterpart.
 * The class does no arithmetic of its own; every value is a wrapper that is only stored and
 * returned.
 */
package com.branedor.xline.model;

import java.util.Date;

public class CompanyTotal extends BaseModel {
    /**
     * 公司合计 表 对象
     * 
     */
    private static final long serialVersionUID = -9198816999029942142L;

    // 散户货款支出合计
    private Long shipperTicketTotal;
    // 总支出
    private Long shipperFreightTotal;
    // 散户自提货款支出
    private Long shipperPayPickUpPayFreightTotal;
    // 散户到付货款支出
    private Long shipperOrderPayFreightTotal;
    // 散户返款货款支出
    private Long shipperReturnTicketPayFreightTotal;
    // 散户货款货款支出
    private Long shipperGoodsMoneyPayFreightTotal;
    // 散户预付款货款支出
    private Long shipperMonthlyPayFreightTotal;
    // 散户自提开票支出
    private Long shipperPayPickUpPayTicketTotal;
    // 散户到付开票支出
    private Long shipperOrderPayTicketTotal;
    // 散户返款开票支出
    private Long shipperReturnTicketPayTicketTotal;
    // 散户货款货款开票支出
    private Long shipperGoodsMoneyPayTicketTotal;
    // 散户预付款开票支出
    private Long shipperMonthlyPayTicketTotal;
    // 散户代收货款支出
    private Long shipperPaymentForCargoTotal;
    // 散户代收货款开票
    private Long shipperPaymentForCargoTicketTotal;


    /**
     * First field of the consignee group and the counterpart of shipperTicketTotal; each consignee
     * field pairs with the shipper field of the same suffix, so adding a payment mode means adding
     * a field, getter and setter to both groups to keep them mirrored.
     */
    private Long consigneeTicketTotal;
    // 零担代收货款收入合计
    private Long consigneeFreightTotal;
    // 零担自提货款收入
    private Long consigneePayPickUpPayFreightTotal;
    // 零担到付货款收入
    private Long consigneeOrderPayFreightTotal;
    // 零担返款货款收入
    private Long consigneeReturnTicketPayFreightTotal;
    // 零担货款货款收入
    private Long consigneeGoodsMoneyPayFreightTotal;
    // 零担预付款货款收入
    private Long consigneeMonthlyPayFreightTotal;
    // 零担自提开票收入
    private Long consigneePayPickUpPayTicketTotal;
    // 零担到付开票收入
    private Long consigneeOrderPayTicketTotal;
    // 零担返款开票收入
    private Long consigneeReturnTicketPayTicketTotal;
    // 零担货款货款开票收入
    private Long consigneeGoodsMoneyPayTicketTotal;
    // 零担预付款开票收入
    private Long consigneeMonthlyPayTicketTotal;
    // 零担代收货款收入
    private Long consigneePaymentForCargoTotal;
    // 零担代收货款开票
    private Long consigneePaymentForCargoTicketTotal;

    // 客户公司
    private Company customerCompany;
    // 最后一次交易时间
    private Date lastTradeTime;

    /**
     * The setter stores the given Date reference and the getter returns that same object, so
     * changing the returned Date from outside also changes this record's last trade time.
     */
    public Date getLastTradeTime() {
        return lastTradeTime;
    }

    public void setLastTradeTime(Date lastTradeTime) {
        this.lastTradeTime = lastTradeTime;
    }

    /**
     * The overall freight totals of both groups sit together here; they are stored values and are
     * not summed from the per-mode freight fields below, so setting only the parts leaves them
     * null.
     */
    public Long getShipperFreightTotal() {
        return shipperFreightTotal;
    }

    public void setShipperFreightTotal(Long shipperFreightTotal) {
        this.shipperFreightTotal = shipperFreightTotal;
    }

    public Long getConsigneeFreightTotal() {
        return consigneeFreightTotal;
    }

    public void setConsigneeFreightTotal(Long consigneeFreightTotal) {
        this.consigneeFreightTotal = consigneeFreightTotal;
    }

    /**
     * The overall ticket totals are likewise set on their own, apart from the per-mode ticket
     * fields.
     */
    public Long getShipperTicketTotal() {
        return shipperTicketTotal;
    }

    public void setShipperTicketTotal(Long shipperTicketTotal) {
        this.shipperTicketTotal = shipperTicketTotal;
    }

    public Long getConsigneeTicketTotal() {
        return consigneeTicketTotal;
    }

    /**
     * Setters accept null and any sign, since nothing here rejects a negative amount.
     */
    public void setConsigneeTicketTotal(Long consigneeTicketTotal) {
        this.consigneeTicketTotal = consigneeTicketTotal;
    }

    /**
     * The shipper per-mode freight accessors start here in the order PayPickUpPay, OrderPay,
     * ReturnTicketPay, GoodsMoneyPay, MonthlyPay, and the ticket accessors and both consignee
     * blocks repeat that order.
     */
    public Long getShipperPayPickUpPayFreightTotal() {
        return shipperPayPickUpPayFreightTotal;
    }

    public void setShipperPayPickUpPayFreightTotal(Long shipperPayPickUpPayFreightTotal) {
        this.shipperPayPickUpPayFreightTotal = shipperPayPickUpPayFreightTotal;
    }

    public Long getShipperOrderPayFreightTotal() {
        return shipperOrderPayFreightTotal;
    }

    public void setShipperOrderPayFreightTotal(Long shipperOrderPayFreightTotal) {
        this.shipperOrderPayFreightTotal = shipperOrderPayFreightTotal;
    }

    public Long getShipperReturnTicketPayFreightTotal() {
        return shipperReturnTicketPayFreightTotal;
    }

    public void setShipperReturnTicketPayFreightTotal(Long shipperReturnTicketPayFreightTotal) {
        this.shipperReturnTicketPayFreightTotal = shipperReturnTicketPayFreightTotal;
    }

    public Long getShipperGoodsMoneyPayFreightTotal() {
        return shipperGoodsMoneyPayFreightTotal;
    }

    public void setShipperGoodsMoneyPayFreightTotal(Long shipperGoodsMoneyPayFreightTotal) {
        this.shipperGoodsMoneyPayFreightTotal = shipperGoodsMoneyPayFreightTotal;
    }

    /**
     * Every getter here can return null, and adding such values with plus unboxes them and throws
     * NullPointerException, so sums need a null check or a zero default.
     */
    public Long getShipperMonthlyPayFreightTotal() {
        return shipperMonthlyPayFreightTotal;
    }

    public void setShipperMonthlyPayFreightTotal(Long shipperMonthlyPayFreightTotal) {
        this.shipperMonthlyPayFreightTotal = shipperMonthlyPayFreightTotal;
    }

    /**
     * Each shipper ticket getter has a freight getter above with the same mode name, so the two
     * can be matched by that name.
     */
    public Long getShipperPayPickUpPayTicketTotal() {
        return shipperPayPickUpPayTicketTotal;
    }

    public void setShipperPayPickUpPayTicketTotal(Long shipperPayPickUpPayTicketTotal) {
        this.shipperPayPickUpPayTicketTotal = shipperPayPickUpPayTicketTotal;
    }

    public Long getShipperOrderPayTicketTotal() {
        return shipperOrderPayTicketTotal;
    }

    public void setShipperOrderPayTicketTotal(Long shipperOrderPayTicketTotal) {
        this.shipperOrderPayTicketTotal = shipperOrderPayTicketTotal;
    }

    public Long getShipperReturnTicketPayTicketTotal() {
        return shipperReturnTicketPayTicketTotal;
    }

    public void setShipperReturnTicketPayTicketTotal(Long shipperReturnTicketPayTicketTotal) {
        this.shipperReturnTicketPayTicketTotal = shipperReturnTicketPayTicketTotal;
    }

    public Long getShipperGoodsMoneyPayTicketTotal() {
        return shipperGoodsMoneyPayTicketTotal;
    }

    public void setShipperGoodsMoneyPayTicketTotal(Long shipperGoodsMoneyPayTicketTotal) {
        this.shipperGoodsMoneyPayTicketTotal = shipperGoodsMoneyPayTicketTotal;
    }

    public Long getShipperMonthlyPayTicketTotal() {
        return shipperMonthlyPayTicketTotal;
    }

    public void setShipperMonthlyPayTicketTotal(Long shipperMonthlyPayTicketTotal) {
        this.shipperMonthlyPayTicketTotal = shipperMonthlyPayTicketTotal;
    }

    /**
     * The consignee per-mode freight accessors use the same mode order as the shipper ones, so the
     * two groups line up one to one.
     */
    public Long getConsigneePayPickUpPayFreightTotal() {
        return consigneePayPickUpPayFreightTotal;
    }

    public void setConsigneePayPickUpPayFreightTotal(Long consigneePayPickUpPayFreightTotal) {
        this.consigneePayPickUpPayFreightTotal = consigneePayPickUpPayFreightTotal;
    }

    public Long getConsigneeOrderPayFreightTotal() {
        return consigneeOrderPayFreightTotal;
    }

    public void setConsigneeOrderPayFreightTotal(Long consigneeOrderPayFreightTotal) {
        this.consigneeOrderPayFreightTotal = consigneeOrderPayFreightTotal;
    }

    public Long getConsigneeReturnTicketPayFreightTotal() {
        return consigneeReturnTicketPayFreightTotal;
    }

    public void setConsigneeReturnTicketPayFreightTotal(Long consigneeReturnTicketPayFreightTotal) {
        this.consigneeReturnTicketPayFreightTotal = consigneeReturnTicketPayFreightTotal;
    }

    public Long getConsigneeGoodsMoneyPayFreightTotal() {
        return consigneeGoodsMoneyPayFreightTotal;
    }

    public void setConsigneeGoodsMoneyPayFreightTotal(Long consigneeGoodsMoneyPayFreightTotal) {
        this.consigneeGoodsMoneyPayFreightTotal = consigneeGoodsMoneyPayFreightTotal;
    }

    /**
     * Like every amount field in this class, this one has no zero default, unlike the income and
     * expenditure amounts in CloseBill.
     */
    public Long getConsigneeMonthlyPayFreightTotal() {
        return consigneeMonthlyPayFreightTotal;
    }

    public void setConsigneeMonthlyPayFreightTotal(Long consigneeMonthlyPayFreightTotal) {
        this.consigneeMonthlyPayFreightTotal = consigneeMonthlyPayFreightTotal;
    }

    /**
     * The consignee per-mode ticket accessors are the counterparts of the shipper ticket
     * accessors.
     */
    public Long getConsigneePayPickUpPayTicketTotal() {
        return consigneePayPickUpPayTicketTotal;
    }

    public void setConsigneePayPickUpPayTicketTotal(Long consigneePayPickUpPayTicketTotal) {
        this.consigneePayPickUpPayTicketTotal = consigneePayPickUpPayTicketTotal;
    }

    public Long getConsigneeOrderPayTicketTotal() {
        return consigneeOrderPayTicketTotal;
    }

    public void setConsigneeOrderPayTicketTotal(Long consigneeOrderPayTicketTotal) {
        this.consigneeOrderPayTicketTotal = consigneeOrderPayTicketTotal;
    }

    public Long getConsigneeReturnTicketPayTicketTotal() {
        return consigneeReturnTicketPayTicketTotal;
    }

    public void setConsigneeReturnTicketPayTicketTotal(Long consigneeReturnTicketPayTicketTotal) {
        this.consigneeReturnTicketPayTicketTotal = consigneeReturnTicketPayTicketTotal;
    }

    public Long getConsigneeGoodsMoneyPayTicketTotal() {
        return consigneeGoodsMoneyPayTicketTotal;
    }

    public void setConsigneeGoodsMoneyPayTicketTotal(Long consigneeGoodsMoneyPayTicketTotal) {
        this.consigneeGoodsMoneyPayTicketTotal = consigneeGoodsMoneyPayTicketTotal;
    }

    public Long getConsigneeMonthlyPayTicketTotal() {
        return consigneeMonthlyPayTicketTotal;
    }

    public void setConsigneeMonthlyPayTicketTotal(Long consigneeMonthlyPayTicketTotal) {
        this.consigneeMonthlyPayTicketTotal = consigneeMonthlyPayTicketTotal;
    }

    /**
     * The payment-for-cargo figures sit outside the per-mode breakdown; each group keeps a total
     * and a separate ticket total for them.
     */
    public Long getShipperPaymentForCargoTotal() {
        return shipperPaymentForCargoTotal;
    }

    public void setShipperPaymentForCargoTotal(Long shipperPaymentForCargoTotal) {
        this.shipperPaymentForCargoTotal = shipperPaymentForCargoTotal;
    }

    public Long getShipperPaymentForCargoTicketTotal() {
        return shipperPaymentForCargoTicketTotal;
    }

    public void setShipperPaymentForCargoTicketTotal(Long shipperPaymentForCargoTicketTotal) {
        this.shipperPaymentForCargoTicketTotal = shipperPaymentForCargoTicketTotal;
    }

    /**
     * The consignee payment-for-cargo pair mirrors the shipper pair just above.
     */
    public Long getConsigneePaymentForCargoTotal() {
        return consigneePaymentForCargoTotal;
    }

    public void setConsigneePaymentForCargoTotal(Long consigneePaymentForCargoTotal) {
        this.consigneePaymentForCargoTotal = consigneePaymentForCargoTotal;
    }

    public Long getConsigneePaymentForCargoTicketTotal() {
        return consigneePaymentForCargoTicketTotal;
    }

    /**
     * This is the last of the twenty-eight amount accessors; a new amount field needs its own
     * getter and setter written in the same style.
     */
    public void setConsigneePaymentForCargoTicketTotal(Long consigneePaymentForCargoTicketTotal) {
        this.consigneePaymentForCargoTicketTotal = consigneePaymentForCargoTicketTotal;
    }

    /**
     * Returns the Company object given to the setter without copying it, so the result is null if
     * it was never set, and changes to that object show through this record.
     */
    public Company getCustomerCompany() {
        return customerCompany;
    }

    public void setCustomerCompany(Company customerCompany) {
        this.customerCompany = customerCompany;
    }
}
