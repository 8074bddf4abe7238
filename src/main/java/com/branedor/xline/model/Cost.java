/*
 * Groups the cost items of one ticket, which is identified by ticketId. Each item is a CostCheck
 * that pairs a planned amount with an actual one. Transfer freight and payment for cargo each
 * appear twice, once on the receive side and once on the pay side. Freight and the field named
 * advanc appear once each.
 */
package com.branedor.xline.model;

public class Cost extends BaseModel {
	private static final long serialVersionUID = 840451157608046824L;
	private Long ticketId;
	/**
	 * Each CostCheck field stays null until its setter runs; none is created when a Cost is
	 * constructed.
	 */
	private CostCheck freight;
	private CostCheck advanc;
	private CostCheck receiveTransferFreight;
	private CostCheck payTransferFreight;
	/**
	 * The receive and pay sides are separate objects, so each can carry its own amounts, users and
	 * times.
	 */
	private CostCheck receivePaymentForCargo;
	private CostCheck payPaymentForCargo;

	public Long getTicketId() {
		return ticketId;
	}

	public void setTicketId(Long ticketId) {
		this.ticketId = ticketId;
	}

	public CostCheck getFreight() {
		return freight;
	}

	public void setFreight(CostCheck freight) {
		this.freight = freight;
	}

	public CostCheck getAdvanc() {
		return advanc;
	}

	public void setAdvanc(CostCheck advanc) {
		this.advanc = advanc;
	}

	public CostCheck getReceiveTransferFreight() {
		return receiveTransferFreight;
	}

	public void setReceiveTransferFreight(CostCheck receiveTransferFreight) {
		this.receiveTransferFreight = receiveTransferFreight;
	}

	public CostCheck getPayTransferFreight() {
		return payTransferFreight;
	}

	public void setPayTransferFreight(CostCheck payTransferFreight) {
		this.payTransferFreight = payTransferFreight;
	}

	public CostCheck getReceivePaymentForCargo() {
		return receivePaymentForCargo;
	}

	public void setReceivePaymentForCargo(CostCheck receivePaymentForCargo) {
		this.receivePaymentForCargo = receivePaymentForCargo;
	}

	public CostCheck getPayPaymentForCargo() {
		return payPaymentForCargo;
	}

	public void setPayPaymentForCargo(CostCheck payPaymentForCargo) {
		this.payPaymentForCargo = payPaymentForCargo;
	}
}
