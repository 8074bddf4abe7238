/*
 * Holds aggregated figures for one customer: the customer, the time of its last trade, and Long
 * totals. The totals are split by shipper side and consignee side, by waybill versus signed return
 * ticket, and by how payment was made, with cargo payment totals and side-level summaries after
 * them. Nothing is computed here. Each getter returns its field as stored, and each setter
 * replaces only that one field, so whatever fills the object decides how the totals relate to each
 * other. Every total is a boxed Long and stays null until it is set.
 */
package com.branedor.xline.model;

import java.util.Date;

public class CustomerTotal extends BaseModel{
	/**
	 * Java serialization reads this constant when the class is serializable. Changing it makes
	 * instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = -8987301707893073792L;
	/**
	 * Holds the whole Customer object by reference, not an id. The setter keeps the given instance
	 * and the getter returns that same instance, so changes made through either one show up here.
	 */
	private Customer customer;
    /**
     * The Date is stored and returned without a copy. A caller that calls setTime on the returned
     * value therefore changes this object's last trade time as well.
     */
    private Date lastTradeTime;
    //起始地支付运费-运单统计，按提货点支付
    private Long shipperPayPickUpPayFreightTotal;
    //起始地-支付运费-运单统计，按订单费用项
    private Long shipperOrderPayFreightTotal;
    //起始地-支付运费-运单统计，按回单付账单
    private Long shipperReturnTicketPayFreightTotal;
    //起始地-支付运费-运单统计，按货款付账单
    private Long shipperGoodsMoneyPayFreightTotal;
    //运单分类-起始地-支付运费-运单统计，按包月付账单
    private Long shipperMonthlyPayFreightTotal;
    //起始地-支付运费-签收回单统计，按提货点支付
    private Long shipperPayPickUpPayTicketTotal;
    //起始地-支付运费-签收回单统计，按订单费用项
    private Long shipperOrderPayTicketTotal;
    //起始地-支付运费-签收回单统计，按回单付账单
    private Long shipperReturnTicketPayTicketTotal;
    //起始地-支付运费-签收回单统计，按货款付账单
    private Long shipperGoodsMoneyPayTicketTotal;
    //签收回单分类-起始地-支付运费-签收回单统计，按包月付账单
    private Long shipperMonthlyPayTicketTotal;
    
    //目的地支付运费-运单统计，按提货点支付
    private Long consigneePayPickUpPayFreightTotal;
    //目的地-支付运费-运单统计，按订单费用项
    private Long consigneeOrderPayFreightTotal;
    //目的地-支付运费-运单统计，按回单付账单
    private Long consigneeReturnTicketPayFreightTotal;
    //目的地-支付运费-运单统计，按货款付账单
    private Long consigneeGoodsMoneyPayFreightTotal;
    //运单分类-目的地-支付运费-运单统计，按包月付账单
    private Long consigneeMonthlyPayFreightTotal;
    //目的地-支付运费-签收回单统计，按提货点支付
    private Long consigneePayPickUpPayTicketTotal;
    //目的地-支付运费-签收回单统计，按订单费用项
    private Long consigneeOrderPayTicketTotal;
    //目的地-支付运费-签收回单统计，按回单付账单
    private Long consigneeReturnTicketPayTicketTotal;
    //目的地-支付运费-签收回单统计，按货款付账单
    private Long consigneeGoodsMoneyPayTicketTotal;
    //签收回单分类-目的地-支付运费-签收回单统计，按包月付账单
    private Long consigneeMonthlyPayTicketTotal;
    
    //代付货款-运单统计
    private Long shipperPaymentForCargoTotal;
    //代付货款-签收回单统计
    private Long shipperPaymentForCargoTicketTotal;
    //代收货款-运单统计
    private Long consigneePaymentForCargoTotal;
    //代收货款-签收回单统计
    private Long consigneePaymentForCargoTicketTotal;
    
    //起始地-运费汇总只统计运单，不统计签收回单
    private Long shipperFreightTotal;
    //目的地-运费汇总只统计运单，不统计签收回单
    private Long consigneeFreightTotal;
    
    //起始地-签收回单汇总
    private Long shipperTicketTotal;
    //目的地-签收回单汇总
    private Long consigneeTicketTotal;
    
    /**
     * May return null if no customer was set. Callers reading customer fields through it need a
     * null check first.
     */
    public Customer getCustomer() {
		return customer;
	}
	public void setCustomer(Customer customer) {
		this.customer = customer;
	}
	public Date getLastTradeTime() {
		return lastTradeTime;
	}
	public void setLastTradeTime(Date lastTradeTime) {
		this.lastTradeTime = lastTradeTime;
	}
	/**
	 * The five shipper waybill accessors, from here down to the monthly one, follow the field
	 * order above. Each reads or writes only its own field, so no other total changes with it.
	 */
	public Long getShipperPayPickUpPayFreightTotal() {
		return shipperPayPickUpPayFreightTotal;
	}
	/**
	 * Setting a breakdown here does not recompute shipperFreightTotal. That summary keeps its last
	 * set value unless the caller sets it too.
	 */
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
	public Long getShipperMonthlyPayFreightTotal() {
		return shipperMonthlyPayFreightTotal;
	}
	public void setShipperMonthlyPayFreightTotal(Long shipperMonthlyPayFreightTotal) {
		this.shipperMonthlyPayFreightTotal = shipperMonthlyPayFreightTotal;
	}
	/**
	 * The shipper return-ticket accessors follow, in the same five payment splits as the waybill
	 * group above.
	 */
	public Long getShipperPayPickUpPayTicketTotal() {
		return shipperPayPickUpPayTicketTotal;
	}
	public void setShipperPayPickUpPayTicketTotal(Long shipperPayPickUpPayTicketTotal) {
		this.shipperPayPickUpPayTicketTotal = shipperPayPickUpPayTicketTotal;
	}
	/**
	 * Unboxing an unset total throws NullPointerException. For example, on a fresh object, long n
	 * = getShipperOrderPayTicketTotal() throws, while Long n = getShipperOrderPayTicketTotal()
	 * gives null.
	 */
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
	 * The consignee accessors mirror the shipper ones name for name. The waybill group runs from
	 * here and the return-ticket group starts at getConsigneePayPickUpPayTicketTotal.
	 */
	public Long getConsigneePayPickUpPayFreightTotal() {
		return consigneePayPickUpPayFreightTotal;
	}
	/**
	 * This stores only the consignee-side figure. The matching shipper field and
	 * consigneeFreightTotal are left as they were.
	 */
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
	public Long getConsigneeMonthlyPayFreightTotal() {
		return consigneeMonthlyPayFreightTotal;
	}
	public void setConsigneeMonthlyPayFreightTotal(Long consigneeMonthlyPayFreightTotal) {
		this.consigneeMonthlyPayFreightTotal = consigneeMonthlyPayFreightTotal;
	}
	/**
	 * The consignee return-ticket group uses the same five splits as the consignee waybill group.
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
	 * The cargo payment accessors come in shipper and consignee pairs, with one waybill total and
	 * one return-ticket total for each side.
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
	public Long getConsigneePaymentForCargoTotal() {
		return consigneePaymentForCargoTotal;
	}
	public void setConsigneePaymentForCargoTotal(Long consigneePaymentForCargoTotal) {
		this.consigneePaymentForCargoTotal = consigneePaymentForCargoTotal;
	}
	public Long getConsigneePaymentForCargoTicketTotal() {
		return consigneePaymentForCargoTicketTotal;
	}
	public void setConsigneePaymentForCargoTicketTotal(Long consigneePaymentForCargoTicketTotal) {
		this.consigneePaymentForCargoTicketTotal = consigneePaymentForCargoTicketTotal;
	}
	/**
	 * Returns the shipper summary exactly as last set. It is not summed from the five shipper
	 * waybill fields when read.
	 */
	public Long getShipperFreightTotal() {
		return shipperFreightTotal;
	}
	public void setShipperFreightTotal(Long shipperFreightTotal) {
		this.shipperFreightTotal = shipperFreightTotal;
	}
	/**
	 * Returns the consignee summary as last set. It is independent of the consignee breakdown
	 * fields.
	 */
	public Long getConsigneeFreightTotal() {
		return consigneeFreightTotal;
	}
	public void setConsigneeFreightTotal(Long consigneeFreightTotal) {
		this.consigneeFreightTotal = consigneeFreightTotal;
	}
	/**
	 * The ticket summary is a separate stored value. Setting the shipper return-ticket breakdowns
	 * does not change it.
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
	 * Accepts null, which resets the consignee ticket summary to the unset state it has on a new
	 * object.
	 */
	public void setConsigneeTicketTotal(Long consigneeTicketTotal) {
		this.consigneeTicketTotal = consigneeTicketTotal;
	}
    
    
}
