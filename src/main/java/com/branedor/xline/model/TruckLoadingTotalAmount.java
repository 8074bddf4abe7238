/*
 * Carries truck-loading money totals as a flat set of boxed Long fields with plain getters and
 * setters, and no logic of its own. Most receivable and payable figures come as triples: an all
 * amount, a settled (close) part and an unsettled (open) part, each set on its own by whatever
 * code fills the object. Alongside sit per-kind amounts, such as loading and unloading charges,
 * driver rebate and advance, plus two lists of Long ids. Nothing here derives one field from
 * another or checks that the triples and totals agree, so keeping them consistent is up to the
 * caller.
 */
package com.branedor.xline.model;

import java.util.List;

public class TruckLoadingTotalAmount extends BaseModel {
	/**
	 * When instances go through Java serialization, this id is compared on reading, and changing
	 * it makes earlier serialized forms fail to load with an InvalidClassException.
	 */
	private static final long serialVersionUID = -7697491495045321508L;
	/**
	 * 毛利润
	 */
	private Long carGrossProfit;
	/**
	 * 车辆运费
	 */
	private Long carFreight;
	/**
	 * 总应收
	 */
	private Long allReceivableToTotal;
	/**
	 * 已结算总应收
	 */
	private Long closeReceivableToTotal;
	/**
	 * 未结算总应收
	 */
	private Long openReceivableToTotal;
	
	/**
	 * 启运费单金额(卸货费+装货费)
	 */
	private Long allReceivableCargoInfo;
	/**
	 * 已结算启运费单金额
	 */
	private Long closeReceivableCargoInfo;
	/**
	 * 未结算启运费单金额
	 */
	private Long openReceivableCargoInfo;
	
	/**
	 * 提货垫付金额
	 */
	private Long allReceivablePickUpPay;
	/**
	 * 已结算提货垫付金额
	 */
	private Long closeReceivablePickUpPay;
	/**
	 * 未结算提货垫付金额
	 */
	private Long openReceivablePickUpPay;
	
	/**
	 * 贷款金额
	 */
	private Long allReceivableFromTotal;
	/**
	 * 已结算
	 */
	private Long closeReceivableFromTotal;
	/**
	 * 未结算
	 */
	private Long openReceivableFromTotal;
	
	/**
	 * 货款垫付金额
	 */
	private Long allReceivableGoodsMoneyPay;
	/**
	 * 已结算货款垫付金额
	 */
	private Long closeReceivableGoodsMoneyPay;
	/**
	 * 未结算货款垫付金额
	 */
	private Long openReceivableGoodsMoneyPay;
	
	/**
	 * 月结垫付金额
	 */
	private Long allReceivableMonthlyPay;
	/**
	 * 已结算月结垫付金额
	 */
	private Long closeReceivableMonthlyPay;
	/**
	 * 未结算月结垫付金额
	 */
	private Long openReceivableMonthlyPay;
	
	/**
	 * 回单垫付金额
	 */
	private Long allReceivableReturnTicketPay;
	/**
	 * 已结算回单垫付金额
	 */
	private Long closeReceivableReturnTicketPay;
	/**
	 * 未结算回单垫付金额
	 */
	private Long openReceivableReturnTicketPay;
	
	/**
	 * 发货垫付金额
	 */
	private Long allReceivableOrderPay;
	/**
	 * 已结算发货垫付金额
	 */
	private Long closeReceivableOrderPay;
	/**
	 * 未结算发货垫付金额
	 */
	private Long openReceivableOrderPay;
	
	/**
	 * 总应付
	 */
	private Long allPayableFromTotal;
	/**
	 * 已结算总应付
	 */
	private Long closePayableFromTotal;
	/**
	 * 未结算总应付
	 */
	private Long openPayableFromTotal;
	
	/**
	 * 回扣、返利、根据情况给出的车辆运费
	 */
	private Long allPayableCargoInfo;
	/**
	 * 已结算回扣、返利、根据情况给出的车辆运费
	 */
	private Long closePayableCargoInfo;
	/**
	 * 未结算回扣、返利、根据情况给出的车辆运费
	 */
	private Long openPayableCargoInfo;
	
	/**
	 * 预支金额
	 */
	private Long allPayableAdvance;
	/**
	 * 已结算预支金额
	 */
	private Long closePayableAdvance;
	/**
	 * 未结算预支金额
	 */
	private Long openPayableAdvance;
	
	/**
	 * 司机返点金额
	 */
	private Long rebateAmount;
	
	/**
	 * 月结金额
	 */
	private Long monthlyPayAmount;
	/**
	 * 回单垫付金额
	 */
	private Long returnTicketPayAmount;
	/**
	 * 货款垫付金额
	 */
	private Long goodsMoneyPayAmount;
	/**
	 * 发货垫付金额
	 */
	private Long orderPayAmount;
	/**
	 * 提货垫付金额
	 */
	private Long pickUpPayAmount;
	/**
	 * 装货费
	 */
	private Long deliveryCargoChargeAmount;
	/**
	 * 卸货费
	 */
	private Long receiveCargoChargeAmount;
	/**
	 * 借款金额
	 */
	private Long advanceAmount;
	
	
	
	/**
	 * Every amount here starts as null, since each is a boxed Long with no initializer and no
	 * constructor sets it. A caller that unboxes one before its setter has run, for example by
	 * adding getOrderPayAmount() to a long, gets a NullPointerException.
	 */
	public Long getOrderPayAmount() {
		return orderPayAmount;
	}
	/**
	 * Stores the value as given, null or negative included, with no range check.
	 */
	public void setOrderPayAmount(Long orderPayAmount) {
		this.orderPayAmount = orderPayAmount;
	}
	public Long getMonthlyPayAmount() {
		return monthlyPayAmount;
	}
	public void setMonthlyPayAmount(Long monthlyPayAmount) {
		this.monthlyPayAmount = monthlyPayAmount;
	}
	public Long getReturnTicketPayAmount() {
		return returnTicketPayAmount;
	}
	public void setReturnTicketPayAmount(Long returnTicketPayAmount) {
		this.returnTicketPayAmount = returnTicketPayAmount;
	}
	public Long getGoodsMoneyPayAmount() {
		return goodsMoneyPayAmount;
	}
	public void setGoodsMoneyPayAmount(Long goodsMoneyPayAmount) {
		this.goodsMoneyPayAmount = goodsMoneyPayAmount;
	}
	public Long getPickUpPayAmount() {
		return pickUpPayAmount;
	}
	public void setPickUpPayAmount(Long pickUpPayAmount) {
		this.pickUpPayAmount = pickUpPayAmount;
	}
	/**
	 * The receivable cargo-info triple is meant to cover this loading charge plus the unloading
	 * charge, but this class does not add the two. With 300 here and 200 unloading,
	 * allReceivableCargoInfo reads 500 only if the filling code set it to 500.
	 */
	public Long getDeliveryCargoChargeAmount() {
		return deliveryCargoChargeAmount;
	}
	public void setDeliveryCargoChargeAmount(Long deliveryCargoChargeAmount) {
		this.deliveryCargoChargeAmount = deliveryCargoChargeAmount;
	}
	public Long getReceiveCargoChargeAmount() {
		return receiveCargoChargeAmount;
	}
	public void setReceiveCargoChargeAmount(Long receiveCargoChargeAmount) {
		this.receiveCargoChargeAmount = receiveCargoChargeAmount;
	}
	/**
	 * This single advance amount is separate from the allPayableAdvance triple, and no code here
	 * links the two values.
	 */
	public Long getAdvanceAmount() {
		return advanceAmount;
	}
	public void setAdvanceAmount(Long advanceAmount) {
		this.advanceAmount = advanceAmount;
	}
	/**
	 * Kept apart from the payable cargo-info triple even though that triple also covers rebates,
	 * and nothing here ties the two together.
	 */
	public Long getRebateAmount() {
		return rebateAmount;
	}
	public void setRebateAmount(Long rebateAmount) {
		this.rebateAmount = rebateAmount;
	}
	/**
	 * Starts null, and since nothing here filters it, the list may hold duplicate or null ids.
	 */
	private List<Long> truckLoadingIdList;
	private List<Long> ticketIdList;
	
	
	
	public List<Long> getTruckLoadingIdList() {
		return truckLoadingIdList;
	}
	/**
	 * Keeps the caller's list object itself rather than a copy, so later changes to that list show
	 * through getTruckLoadingIdList, and the reverse.
	 */
	public void setTruckLoadingIdList(List<Long> truckLoadingIdList) {
		this.truckLoadingIdList = truckLoadingIdList;
	}
	public List<Long> getTicketIdList() {
		return ticketIdList;
	}
	/**
	 * Also stores the passed reference as is, so the list stays shared with the caller.
	 */
	public void setTicketIdList(List<Long> ticketIdList) {
		this.ticketIdList = ticketIdList;
	}
	/**
	 * Each all/close/open triple is three independent fields. Setting all to 1000 and close to 400
	 * leaves open at whatever it held before (null on a fresh object) rather than making it 600.
	 */
	public Long getAllReceivableOrderPay() {
		return allReceivableOrderPay;
	}
	public void setAllReceivableOrderPay(Long allReceivableOrderPay) {
		this.allReceivableOrderPay = allReceivableOrderPay;
	}
	public Long getCloseReceivableOrderPay() {
		return closeReceivableOrderPay;
	}
	public void setCloseReceivableOrderPay(Long closeReceivableOrderPay) {
		this.closeReceivableOrderPay = closeReceivableOrderPay;
	}
	public Long getOpenReceivableOrderPay() {
		return openReceivableOrderPay;
	}
	public void setOpenReceivableOrderPay(Long openReceivableOrderPay) {
		this.openReceivableOrderPay = openReceivableOrderPay;
	}
	public Long getAllReceivableReturnTicketPay() {
		return allReceivableReturnTicketPay;
	}
	public void setAllReceivableReturnTicketPay(Long allReceivableReturnTicketPay) {
		this.allReceivableReturnTicketPay = allReceivableReturnTicketPay;
	}
	public Long getCloseReceivableReturnTicketPay() {
		return closeReceivableReturnTicketPay;
	}
	public void setCloseReceivableReturnTicketPay(Long closeReceivableReturnTicketPay) {
		this.closeReceivableReturnTicketPay = closeReceivableReturnTicketPay;
	}
	public Long getOpenReceivableReturnTicketPay() {
		return openReceivableReturnTicketPay;
	}
	public void setOpenReceivableReturnTicketPay(Long openReceivableReturnTicketPay) {
		this.openReceivableReturnTicketPay = openReceivableReturnTicketPay;
	}
	/**
	 * The monthly triple behaves like the others, and no setter updates a sibling field.
	 */
	public Long getAllReceivableMonthlyPay() {
		return allReceivableMonthlyPay;
	}
	public void setAllReceivableMonthlyPay(Long allReceivableMonthlyPay) {
		this.allReceivableMonthlyPay = allReceivableMonthlyPay;
	}
	public Long getCloseReceivableMonthlyPay() {
		return closeReceivableMonthlyPay;
	}
	public void setCloseReceivableMonthlyPay(Long closeReceivableMonthlyPay) {
		this.closeReceivableMonthlyPay = closeReceivableMonthlyPay;
	}
	public Long getOpenReceivableMonthlyPay() {
		return openReceivableMonthlyPay;
	}
	public void setOpenReceivableMonthlyPay(Long openReceivableMonthlyPay) {
		this.openReceivableMonthlyPay = openReceivableMonthlyPay;
	}
	public Long getAllReceivableGoodsMoneyPay() {
		return allReceivableGoodsMoneyPay;
	}
	public void setAllReceivableGoodsMoneyPay(Long allReceivableGoodsMoneyPay) {
		this.allReceivableGoodsMoneyPay = allReceivableGoodsMoneyPay;
	}
	public Long getCloseReceivableGoodsMoneyPay() {
		return closeReceivableGoodsMoneyPay;
	}
	public void setCloseReceivableGoodsMoneyPay(Long closeReceivableGoodsMoneyPay) {
		this.closeReceivableGoodsMoneyPay = closeReceivableGoodsMoneyPay;
	}
	public Long getOpenReceivableGoodsMoneyPay() {
		return openReceivableGoodsMoneyPay;
	}
	public void setOpenReceivableGoodsMoneyPay(Long openReceivableGoodsMoneyPay) {
		this.openReceivableGoodsMoneyPay = openReceivableGoodsMoneyPay;
	}
	/**
	 * This receivable triple is not computed from the goods-money or any other receivable triple
	 * here, so its figures are only what a caller set.
	 */
	public Long getAllReceivableFromTotal() {
		return allReceivableFromTotal;
	}
	public void setAllReceivableFromTotal(Long allReceivableFromTotal) {
		this.allReceivableFromTotal = allReceivableFromTotal;
	}
	public Long getCloseReceivableFromTotal() {
		return closeReceivableFromTotal;
	}
	public void setCloseReceivableFromTotal(Long closeReceivableFromTotal) {
		this.closeReceivableFromTotal = closeReceivableFromTotal;
	}
	public Long getOpenReceivableFromTotal() {
		return openReceivableFromTotal;
	}
	public void setOpenReceivableFromTotal(Long openReceivableFromTotal) {
		this.openReceivableFromTotal = openReceivableFromTotal;
	}
	/**
	 * The settled and unsettled advance parts are not checked against the all value, so close can
	 * exceed all if a caller sets it that way.
	 */
	public Long getAllPayableAdvance() {
		return allPayableAdvance;
	}
	public void setAllPayableAdvance(Long allPayableAdvance) {
		this.allPayableAdvance = allPayableAdvance;
	}
	public Long getClosePayableAdvance() {
		return closePayableAdvance;
	}
	public void setClosePayableAdvance(Long closePayableAdvance) {
		this.closePayableAdvance = closePayableAdvance;
	}
	public Long getOpenPayableAdvance() {
		return openPayableAdvance;
	}
	public void setOpenPayableAdvance(Long openPayableAdvance) {
		this.openPayableAdvance = openPayableAdvance;
	}
	public Long getAllPayableCargoInfo() {
		return allPayableCargoInfo;
	}
	public void setAllPayableCargoInfo(Long allPayableCargoInfo) {
		this.allPayableCargoInfo = allPayableCargoInfo;
	}
	public Long getClosePayableCargoInfo() {
		return closePayableCargoInfo;
	}
	public void setClosePayableCargoInfo(Long closePayableCargoInfo) {
		this.closePayableCargoInfo = closePayableCargoInfo;
	}
	public Long getOpenPayableCargoInfo() {
		return openPayableCargoInfo;
	}
	public void setOpenPayableCargoInfo(Long openPayableCargoInfo) {
		this.openPayableCargoInfo = openPayableCargoInfo;
	}
	/**
	 * The payable total is returned as stored and is not summed from the payable cargo-info and
	 * advance triples, so changing one of those leaves this total unchanged.
	 */
	public Long getAllPayableFromTotal() {
		return allPayableFromTotal;
	}
	public void setAllPayableFromTotal(Long allPayableFromTotal) {
		this.allPayableFromTotal = allPayableFromTotal;
	}
	public Long getClosePayableFromTotal() {
		return closePayableFromTotal;
	}
	public void setClosePayableFromTotal(Long closePayableFromTotal) {
		this.closePayableFromTotal = closePayableFromTotal;
	}
	public Long getOpenPayableFromTotal() {
		return openPayableFromTotal;
	}
	public void setOpenPayableFromTotal(Long openPayableFromTotal) {
		this.openPayableFromTotal = openPayableFromTotal;
	}
	/**
	 * The pick-up triple is set field by field like the rest, so a partial update leaves the other
	 * two fields stale.
	 */
	public Long getAllReceivablePickUpPay() {
		return allReceivablePickUpPay;
	}
	public void setAllReceivablePickUpPay(Long allReceivablePickUpPay) {
		this.allReceivablePickUpPay = allReceivablePickUpPay;
	}
	public Long getCloseReceivablePickUpPay() {
		return closeReceivablePickUpPay;
	}
	public void setCloseReceivablePickUpPay(Long closeReceivablePickUpPay) {
		this.closeReceivablePickUpPay = closeReceivablePickUpPay;
	}
	public Long getOpenReceivablePickUpPay() {
		return openReceivablePickUpPay;
	}
	public void setOpenReceivablePickUpPay(Long openReceivablePickUpPay) {
		this.openReceivablePickUpPay = openReceivablePickUpPay;
	}
	public Long getAllReceivableCargoInfo() {
		return allReceivableCargoInfo;
	}
	public void setAllReceivableCargoInfo(Long allReceivableCargoInfo) {
		this.allReceivableCargoInfo = allReceivableCargoInfo;
	}
	public Long getCloseReceivableCargoInfo() {
		return closeReceivableCargoInfo;
	}
	public void setCloseReceivableCargoInfo(Long closeReceivableCargoInfo) {
		this.closeReceivableCargoInfo = closeReceivableCargoInfo;
	}
	public Long getOpenReceivableCargoInfo() {
		return openReceivableCargoInfo;
	}
	public void setOpenReceivableCargoInfo(Long openReceivableCargoInfo) {
		this.openReceivableCargoInfo = openReceivableCargoInfo;
	}
	/**
	 * The receivable total is likewise not rebuilt from the component receivables. After changing,
	 * say, the pick-up or order triples, the caller must reset this total too for the figures to
	 * agree.
	 */
	public Long getAllReceivableToTotal() {
		return allReceivableToTotal;
	}
	public void setAllReceivableToTotal(Long allReceivableToTotal) {
		this.allReceivableToTotal = allReceivableToTotal;
	}
	public Long getCloseReceivableToTotal() {
		return closeReceivableToTotal;
	}
	public void setCloseReceivableToTotal(Long closeReceivableToTotal) {
		this.closeReceivableToTotal = closeReceivableToTotal;
	}
	public Long getOpenReceivableToTotal() {
		return openReceivableToTotal;
	}
	public void setOpenReceivableToTotal(Long openReceivableToTotal) {
		this.openReceivableToTotal = openReceivableToTotal;
	}
	/**
	 * Car freight is a plain stored field, and no method here subtracts it from anything.
	 */
	public Long getCarFreight() {
		return carFreight;
	}
	public void setCarFreight(Long carFreight) {
		this.carFreight = carFreight;
	}
	/**
	 * Gross profit is stored, not computed here from the totals and freight. Because Long is
	 * signed, a loss can be carried as a negative value.
	 */
	public Long getCarGrossProfit() {
		return carGrossProfit;
	}
	public void setCarGrossProfit(Long carGrossProfit) {
		this.carGrossProfit = carGrossProfit;
	}
	
	
}
