/*
 * One report row: a category string with a boxed ticket count and a boxed amount, all null until
 * set.
 */
package com.branedor.xline.model;

public class StatisticalReportTicket extends BaseModel {

	private static final long serialVersionUID = -6847290951347633409L;

	// 重货，轻货，零担
	private String expenseCategory;
	private Long ticketNumber;
	/**
	 * Boxed Long, so an unset amount reads as null, not 0; unboxing it in arithmetic would throw.
	 */
	private Long ticketAmount;

	public String getExpenseCategory() {
		return expenseCategory;
	}

	public void setExpenseCategory(String expenseCategory) {
		this.expenseCategory = expenseCategory;
	}

	public Long getTicketNumber() {
		return ticketNumber;
	}

	public void setTicketNumber(Long ticketNumber) {
		this.ticketNumber = ticketNumber;
	}

	public Long getTicketAmount() {
		return ticketAmount;
	}

	public void setTicketAmount(Long ticketAmount) {
		this.ticketAmount = ticketAmount;
	}

}
