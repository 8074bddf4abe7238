/*
 * Holds eight Long charge totals for waybills, one per payment way, covering advance, rebate,
 * collected cargo payment and several kinds of freight payment. Each is a separate bucket with its
 * own accessor, and nothing sums them or checks one against another. Each stays null until set.
 */
package com.branedor.xline.model;

public class TicketChargeTotal extends BaseModel{
    
	/**
	 * Serialization version stamp; changing it breaks reading data written with the old value.
	 */
	private static final long serialVersionUID = 7005975766573157795L;

	//垫付费   现金付款  垫付费
	private Long advance;

	//付款(返点) 转账付款 返点付款
	private Long rebate;

	//划款   货款划款    代收货款
	private Long paymentForCargo;
	
	//提货付   提货现金付款  提货付运费
	private Long pickUpPayFreight;
    
	//到付    单据现金付款   单据付运费
	private Long orderPayFreight;
	
	//欠付    签单返款单据  单据欠付运费
	private Long returnTicketPayFreight;
	
	//现付    现金付款    现金支付运费
	private Long cargoMoneyPayFreight;
	
	//月结                   转账月结运费
	private Long monthlyPayFreight;
	

	
	/**
	 * Getters return null for any total never set, so code adding these up must handle null apart
	 * from zero, since unboxing null throws NullPointerException.
	 */
	public Long getAdvance() {
		return advance;
	}

	public void setAdvance(Long advance) {
		this.advance = advance;
	}

	public Long getRebate() {
		return rebate;
	}

	public void setRebate(Long rebate) {
		this.rebate = rebate;
	}

	public Long getPaymentForCargo() {
		return paymentForCargo;
	}

	public void setPaymentForCargo(Long paymentForCargo) {
		this.paymentForCargo = paymentForCargo;
	}

	public Long getPickUpPayFreight() {
		return pickUpPayFreight;
	}

	public void setPickUpPayFreight(Long pickUpPayFreight) {
		this.pickUpPayFreight = pickUpPayFreight;
	}

	public Long getOrderPayFreight() {
		return orderPayFreight;
	}

	public void setOrderPayFreight(Long orderPayFreight) {
		this.orderPayFreight = orderPayFreight;
	}

	public Long getReturnTicketPayFreight() {
		return returnTicketPayFreight;
	}

	public void setReturnTicketPayFreight(Long returnTicketPayFreight) {
		this.returnTicketPayFreight = returnTicketPayFreight;
	}

	public Long getCargoMoneyPayFreight() {
		return cargoMoneyPayFreight;
	}

	public void setCargoMoneyPayFreight(Long cargoMoneyPayFreight) {
		this.cargoMoneyPayFreight = cargoMoneyPayFreight;
	}

	public Long getMonthlyPayFreight() {
		return monthlyPayFreight;
	}

	public void setMonthlyPayFreight(Long monthlyPayFreight) {
		this.monthlyPayFreight = monthlyPayFreight;
	}
}
