/*
 * Links a ticket id to a shift customer id and records a ContactType. All three fields start null
 * and use plain accessors.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.ContactType;

public class ShiftTicketCustomer extends BaseModel {

	private static final long serialVersionUID = 1405993745621945905L;

	/**
	 * Enum from com.branedor.xline.enums; null here means no type was set.
	 */
	private ContactType customerType;

	private Long shiftCustomerId;

	private Long ticketId;

	public ContactType getCustomerType() {
		return customerType;
	}

	public void setCustomerType(ContactType customerType) {
		this.customerType = customerType;
	}

	public Long getShiftCustomerId() {
		return shiftCustomerId;
	}

	public void setShiftCustomerId(Long shiftCustomerId) {
		this.shiftCustomerId = shiftCustomerId;
	}

	public Long getTicketId() {
		return ticketId;
	}

	public void setTicketId(Long ticketId) {
		this.ticketId = ticketId;
	}

}
