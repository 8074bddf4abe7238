/*
 * Holds a total, a freight amount and a cargo amount as boxed Longs together with a list of Ticket
 * objects.
 */
package com.branedor.xline.model;

import java.util.ArrayList;
import java.util.List;

public class SupplierCheck extends BaseModel{

	private static final long serialVersionUID = 1904600221124205990L;

	/**
	 * Package-private fields, so same-package code can read them directly; none of the amounts is
	 * derived from ticketList.
	 */
	Long total;
	Long freightAmount;
	Long cargoAmount;
	/**
	 * Starts empty, so getTicketList() returns a usable list unless it is replaced with null.
	 */
	List<Ticket> ticketList = new ArrayList<Ticket>();

	public List<Ticket> getTicketList() {
		return ticketList;
	}

	public void setTicketList(List<Ticket> ticketList) {
		this.ticketList = ticketList;
	}

	public Long getTotal() {
		return total;
	}

	public void setTotal(Long total) {
		this.total = total;
	}

	public Long getFreightAmount() {
		return freightAmount;
	}

	public void setFreightAmount(Long freightAmount) {
		this.freightAmount = freightAmount;
	}

	public Long getCargoAmount() {
		return cargoAmount;
	}

	public void setCargoAmount(Long cargoAmount) {
		this.cargoAmount = cargoAmount;
	}
	
}
