/*
 * Holds the money side of one ticket as nullable Long amounts: freight split by how it is paid,
 * surcharges, insured value, goods money collected and paid, station rebates and service fees, and
 * "actual" counterparts for amounts once received, plus the payment type and a receive date. There
 * is no logic: every field is read and written through a plain getter and setter, with no
 * validation, defaults or derived values. Sums and differences between amounts, including the
 * station-return amounts described beside fromFreight and toFreight, must be computed by callers
 * before they set them.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.PaymentType;

import java.util.Date;

/**
 * No amount is checked against another here, so values such as freight and its payment split can
 * disagree unless the code that fills this object keeps them consistent.
 */
public class TicketPrice extends BaseModel {

	/**
	 * Java serialization uses this to match stored instances to this class; changing it makes
	 * older serialized forms fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1065336826906737615L;
	
	/**运费*/
	private Long freight;
	/**现付*/
	private Long payCharge;
	/**返货款*/
	private Long returnFreight;
	/**到付*/
	private Long receiveCharge;
	/**月结*/
	private Long monthlyFreight;
	
	/**保价款*/
	private Long cargoValue;
	/**保价费*/
	private Long insuranceFee;
	/**加急费*/
	private Long expediteFee;
	/**装卸费*/
	private Long stevedoringFee;
	/**上楼费*/
	private Long upstairsFee;
	/**包装费*/
	private Long packingFee;
	
	/**入库费*/
	private Long warehousingFee;
	/**垫付*/
	private Long advance;
	/**收货款*/
	private Long receiveCargo;
	/**付货款*/
	private Long payCargo;
	
    /**支付类型*/
	private PaymentType paymentType;
	
	/**提成出*/
	private Long myFreight;
	//提付返款 是运费-出发站的返费
	private Long fromFreight;
	//提付返款 是运费-到达站返费 
	private Long toFreight;
	/** 收服务费  */
	private Long commission;
	// 微信返款
	private Long rebate;
	
	/**
	 * Like the amounts above, this starts null and changes only through its setter; no default of
	 * zero is applied.
	 */
	private Long transferCharge;
	/** 实际代收款 */
	private Long actualPaymentForCargo;
	
	/**
	 * The actual* fields stand beside freight, fromFreight, toFreight and advance; nothing here
	 * copies or compares a planned amount with its actual one, so they stay independent until a
	 * caller sets both.
	 */
	private Long actualFreight;
	
	private Long actualFromFreight;
	private Long actualToFreight;
	
	private Long actualAdvance;
	/**报销运费*/
	private Long openReceivableFreight;
	
	/**本票应收*/
	private Long currentReceivableAmount;
	
	/** 中转环节应付应收 */
	private Long transferPayReceiveCharge;
	/** 收货物款 */
	private Long receiveCargoCharge; 
	/** 付货物款 */
	private Long deliveryCargoCharge;
    /** 货物到帐日期 **/
    private Date receiveFreightDate;
    /** 实收月结 **/
    private Long actualMonthlyFreight;

	/**
	 * Several accessor pairs sit above the field they use (actualReturnFreight,
	 * actualGoodsMoneyFreight, goodsMoneyFreight, paymentForCargo); Java resolves fields
	 * regardless of declaration order, so this layout has no effect at runtime.
	 */
	public Long getActualReturnFreight() {
		return actualReturnFreight;
	}

	public void setActualReturnFreight(Long actualReturnFreight) {
		this.actualReturnFreight = actualReturnFreight;
	}

	/**实收返款*/
	private Long actualReturnFreight;
	public Long getActualGoodsMoneyFreight() {
		return actualGoodsMoneyFreight;
	}

	public void setActualGoodsMoneyFreight(Long actualGoodsMoneyFreight) {
		this.actualGoodsMoneyFreight = actualGoodsMoneyFreight;
	}

	public Long getActualMonthlyFreight() {
		return actualMonthlyFreight;
	}

	public void setActualMonthlyFreight(Long actualMonthlyFreight) {
		this.actualMonthlyFreight = actualMonthlyFreight;
	}

	/**实收货物款*/
	private Long actualGoodsMoneyFreight;
	public Long getTransferPayReceiveCharge() {
		return transferPayReceiveCharge;
	}

	public void setTransferPayReceiveCharge(Long transferPayReceiveCharge) {
		this.transferPayReceiveCharge = transferPayReceiveCharge;
	}
	public Long getOpenReceivableFreight() {
		return openReceivableFreight;
	}

	public void setOpenReceivableFreight(Long openReceivableFreight) {
		this.openReceivableFreight = openReceivableFreight;
	}

	public Long getCurrentReceivableAmount() {
		return currentReceivableAmount;
	}

	public void setCurrentReceivableAmount(Long currentReceivableAmount) {
		this.currentReceivableAmount = currentReceivableAmount;
	}

	public Long getReturnFreight() {
		return returnFreight;
	}

	public void setReturnFreight(Long returnFreight) {
		this.returnFreight = returnFreight;
	}

	/**
	 * goodsMoneyFreight and actualGoodsMoneyFreight are distinct fields; this pair never reads or
	 * updates the actual one.
	 */
	public Long getGoodsMoneyFreight() {
		return goodsMoneyFreight;
	}

	public void setGoodsMoneyFreight(Long goodsMoneyFreight) {
		this.goodsMoneyFreight = goodsMoneyFreight;
	}

	/**货物款*/
	private Long goodsMoneyFreight;

	public Long getMonthlyFreight() {
		return monthlyFreight;
	}

	public void setMonthlyFreight(Long monthlyFreight) {
		this.monthlyFreight = monthlyFreight;
	}

	public Long getExpediteFee() {
		return expediteFee;
	}

	public void setExpediteFee(Long expediteFee) {
		this.expediteFee = expediteFee;
	}

	public Long getStevedoringFee() {
		return stevedoringFee;
	}

	public void setStevedoringFee(Long stevedoringFee) {
		this.stevedoringFee = stevedoringFee;
	}

	public Long getUpstairsFee() {
		return upstairsFee;
	}

	public void setUpstairsFee(Long upstairsFee) {
		this.upstairsFee = upstairsFee;
	}

	public Long getPackingFee() {
		return packingFee;
	}

	public void setPackingFee(Long packingFee) {
		this.packingFee = packingFee;
	}

	
	public Long getWarehousingFee() {
		return warehousingFee;
	}

	public void setWarehousingFee(Long warehousingFee) {
		this.warehousingFee = warehousingFee;
	}

	public Long getActualAdvance() {
		return actualAdvance;
	}

	public void setActualAdvance(Long actualAdvance) {
		this.actualAdvance = actualAdvance;
	}

	public Long getReceiveCargo() {
		return receiveCargo;
	}

	public void setReceiveCargo(Long receiveCargo) {
		this.receiveCargo = receiveCargo;
	}

	public Long getPayCargo() {
		return payCargo;
	}

	public void setPayCargo(Long payCargo) {
		this.payCargo = payCargo;
	}

	/**
	 * Returns null when no payment type was set; a switch on the result would then throw
	 * NullPointerException.
	 */
	public PaymentType getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(PaymentType paymentType) {
		this.paymentType = paymentType;
	}

	public Long getMyFreight() {
		return myFreight;
	}

	public void setMyFreight(Long myFreight) {
		this.myFreight = myFreight;
	}

	/**
	 * Returns null, not zero, when unset; unboxing it in arithmetic such as getFreight() +
	 * getInsuranceFee() then throws NullPointerException, so callers that sum amounts need null
	 * checks.
	 */
	public Long getFreight() {
		return freight;
	}

	public void setFreight(Long freight) {
		this.freight = freight;
	}

	public Long getRebate() {
		return rebate;
	}

	public void setRebate(Long rebate) {
		this.rebate = rebate;
	}

	public Long getAdvance() {
		return advance;
	}

	public void setAdvance(Long advance) {
		this.advance = advance;
	}

	
	public Long getCargoValue() {
		return cargoValue;
	}

	public void setCargoValue(Long cargoValue) {
		this.cargoValue = cargoValue;
	}

	public Long getInsuranceFee() {
		return insuranceFee;
	}

	public void setInsuranceFee(Long insuranceFee) {
		this.insuranceFee = insuranceFee;
	}

	public Long getPaymentForCargo() {
		return paymentForCargo;
	}

	public void setPaymentForCargo(Long paymentForCargo) {
		this.paymentForCargo = paymentForCargo;
	}

	/**代收款*/
	private Long paymentForCargo;

	public Long getCommission() {
		return commission;
	}

	public void setCommission(Long commission) {
		this.commission = commission;
	}

	public Long getTransferCharge() {
		return transferCharge;
	}

	public void setTransferCharge(Long transferCharge) {
		this.transferCharge = transferCharge;
	}

	/**
	 * Independent of paymentForCargo; recording an actual collected amount does not change the
	 * expected one.
	 */
	public Long getActualPaymentForCargo() {
		return actualPaymentForCargo;
	}

	public void setActualPaymentForCargo(Long actualPaymentForCargo) {
		this.actualPaymentForCargo = actualPaymentForCargo;
	}

	public Long getActualFreight() {
		return actualFreight;
	}

	public void setActualFreight(Long actualFreight) {
		this.actualFreight = actualFreight;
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

	/**
	 * Returns the stored Date itself, so changing it through the returned reference also changes
	 * this object's date.
	 */
	public Date getReceiveFreightDate() {
		return receiveFreightDate;
	}

	/**
	 * Keeps the caller's Date reference rather than a copy.
	 */
	public void setReceiveFreightDate(Date receiveFreightDate) {
		this.receiveFreightDate = receiveFreightDate;
	}

	public Long getFromFreight() {
		return fromFreight;
	}

	/**
	 * Stores the value as given; fromFreight is not recalculated from freight or any rebate here.
	 */
	public void setFromFreight(Long fromFreight) {
		this.fromFreight = fromFreight;
	}

	public Long getToFreight() {
		return toFreight;
	}

	public void setToFreight(Long toFreight) {
		this.toFreight = toFreight;
	}

	public Long getActualFromFreight() {
		return actualFromFreight;
	}

	public void setActualFromFreight(Long actualFromFreight) {
		this.actualFromFreight = actualFromFreight;
	}

	public Long getActualToFreight() {
		return actualToFreight;
	}

	public void setActualToFreight(Long actualToFreight) {
		this.actualToFreight = actualToFreight;
	}
	public Long getDeliveryCargoCharge() {
		return deliveryCargoCharge;
	}

	/**
	 * deliveryCargoCharge is separate from payCargo, and receiveCargoCharge is separate from
	 * receiveCargo; setting one field of a pair leaves the other unchanged.
	 */
	public void setDeliveryCargoCharge(Long deliveryCargoCharge) {
		this.deliveryCargoCharge = deliveryCargoCharge;
	}

	public Long getReceiveCargoCharge() {
		return receiveCargoCharge;
	}

	public void setReceiveCargoCharge(Long receiveCargoCharge) {
		this.receiveCargoCharge = receiveCargoCharge;
	}
}
