/*
 * Bundles a cargo amount, a freight amount and a total with the list of tickets behind them. The
 * total is stored as given; it is not computed here from the other two amounts.
 */
package com.branedor.xline.model;

import java.util.ArrayList;
import java.util.List;

public class CustomerCheck extends BaseModel {
	private static final long serialVersionUID = 1904600221124205990L;
	/**
	 * These fields are package-private, so classes in the same package can read and write them
	 * without going through the accessors.
	 */
	Long cargoAmount;
	Long freightAmount;
	Long total;
	/**
	 * The ticket list starts empty rather than null, but setTicketList can replace it with any
	 * list, including null.
	 */
	List<Ticket> ticketList=new ArrayList<Ticket>();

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
