/*
 * Carries the money figures of one cargo-payment step, the freight and its reduction, the
 * collected cargo payment and the fee income, together with the ticket and operator ids they
 * belong to. Every field is a nullable Long with no default, so an unset amount reads as null
 * rather than 0.
 */
package com.branedor.xline.model;

/**
 *   代收货款
 */
public class PayCargoInfo extends BaseModel {

	private static final long serialVersionUID = 618035467149040568L;
	/** 运费减免 */
	private Long FreightReduction;
	/** 运费 */
	private Long freight;
	/** 实收货款 */
	private Long payCargo;
	/** 票据ID */
	private Long ticketId;
	/** 操作人员ID*/
	private Long handleUserId;
	/** 上缴待收运费 */
	private Long feeIncome;
	
	/**
	 * The backing field is spelled FreightReduction with a capital F, but the accessor pair still
	 * exposes a property named freightReduction.
	 */
	public Long getFreightReduction() {
		return FreightReduction;
	}
	public void setFreightReduction(Long freightReduction) {
		FreightReduction = freightReduction;
	}
	public Long getFreight() {
		return freight;
	}
	public void setFreight(Long freight) {
		this.freight = freight;
	}
	public Long getPayCargo() {
		return payCargo;
	}
	public void setPayCargo(Long payCargo) {
		this.payCargo = payCargo;
	}
	public Long getTicketId() {
		return ticketId;
	}
	public void setTicketId(Long ticketId) {
		this.ticketId = ticketId;
	}
	public Long getHandleUserId() {
		return handleUserId;
	}
	public void setHandleUserId(Long handleUserId) {
		this.handleUserId = handleUserId;
	}
	public Long getFeeIncome() {
		return feeIncome;
	}
	public void setFeeIncome(Long feeIncome) {
		this.feeIncome = feeIncome;
	}
}
