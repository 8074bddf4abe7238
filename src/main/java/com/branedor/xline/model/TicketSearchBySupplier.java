/*
 * Bundles the filter values for a supplier-side ticket search: a time window, a keyword,
 * payment-related enums, a sort order, two lists of payment statuses and a transfer site id. It
 * has no logic of its own. Every field starts null and is set through a plain setter, so an unset
 * filter is simply null.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.PaymentForCargoSearchStatus;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.enums.TicketSort;
import java.util.Date;
import java.util.List;

public class TicketSearchBySupplier extends BaseModel {

	private static final long serialVersionUID = 857799712909846478L;

	/**
	 * End of the time window; nothing here checks that it falls after startTime or that both are
	 * set.
	 */
	private Date endTime;

	private String keyword;

	private PaymentForCargoSearchStatus paymentForCargoSearchStatus;

	private PaymentType paymentType;

	private Date startTime;

	/**
	 * Supplier and transfer site are given as ids only, not as loaded objects.
	 */
	private Long supplierId;

	/**
	 * Sort choice as a TicketSort value; it stays null when the caller sets none.
	 */
	private TicketSort ticketSort;

	/**
	 * Two separate status lists, one for transfer pay and one for transfer receive status. Each
	 * setter keeps the caller's own list, so later changes to that list show through here.
	 */
	private List<PaymentStatus> transferPayStatusList;

	private List<PaymentStatus> transferReceivePayStatusList;

	private Long transferSiteId;

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public PaymentForCargoSearchStatus getPaymentForCargoSearchStatus() {
		return paymentForCargoSearchStatus;
	}

	public void setPaymentForCargoSearchStatus(PaymentForCargoSearchStatus paymentForCargoSearchStatus) {
		this.paymentForCargoSearchStatus = paymentForCargoSearchStatus;
	}

	public PaymentType getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(PaymentType paymentType) {
		this.paymentType = paymentType;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Long getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(Long supplierId) {
		this.supplierId = supplierId;
	}

	public TicketSort getTicketSort() {
		return ticketSort;
	}

	public void setTicketSort(TicketSort ticketSort) {
		this.ticketSort = ticketSort;
	}

	public List<PaymentStatus> getTransferPayStatusList() {
		return transferPayStatusList;
	}

	public void setTransferPayStatusList(List<PaymentStatus> transferPayStatusList) {
		this.transferPayStatusList = transferPayStatusList;
	}

	public List<PaymentStatus> getTransferReceivePayStatusList() {
		return transferReceivePayStatusList;
	}

	public void setTransferReceivePayStatusList(List<PaymentStatus> transferReceivePayStatusList) {
		this.transferReceivePayStatusList = transferReceivePayStatusList;
	}

	public Long getTransferSiteId() {
		return transferSiteId;
	}

	public void setTransferSiteId(Long transferSiteId) {
		this.transferSiteId = transferSiteId;
	}

}
