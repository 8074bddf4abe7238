/*
 * Per-user settings tied to a userId: Boolean flags named finance, ticket, transfer and
 * splitLoading, plus a print model name and two template strings. No field has a default value.
 */
package com.branedor.xline.model;

public class UserProfile extends BaseModel {

	private static final long serialVersionUID = 2170533616427038150L;

	/**
	 * Each flag is a Boolean wrapper, so a profile that never set one returns null, not false;
	 * unboxing it to boolean would throw a NullPointerException.
	 */
	private Boolean finance;

	private String printModel;

	private Boolean splitLoading;

	private Boolean ticket;

	private String ticketTemplate;

	private Boolean transfer;

	private String truckLoadingTemplate;

	/**
	 * Links the profile to a user by id only; no User object is held.
	 */
	private Long userId;

	public Boolean getFinance() {
		return finance;
	}

	public void setFinance(Boolean finance) {
		this.finance = finance;
	}

	public String getPrintModel() {
		return printModel;
	}

	public void setPrintModel(String printModel) {
		this.printModel = printModel;
	}

	public Boolean getSplitLoading() {
		return splitLoading;
	}

	public void setSplitLoading(Boolean splitLoading) {
		this.splitLoading = splitLoading;
	}

	public Boolean getTicket() {
		return ticket;
	}

	public void setTicket(Boolean ticket) {
		this.ticket = ticket;
	}

	public String getTicketTemplate() {
		return ticketTemplate;
	}

	public void setTicketTemplate(String ticketTemplate) {
		this.ticketTemplate = ticketTemplate;
	}

	public Boolean getTransfer() {
		return transfer;
	}

	public void setTransfer(Boolean transfer) {
		this.transfer = transfer;
	}

	public String getTruckLoadingTemplate() {
		return truckLoadingTemplate;
	}

	public void setTruckLoadingTemplate(String truckLoadingTemplate) {
		this.truckLoadingTemplate = truckLoadingTemplate;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

}
