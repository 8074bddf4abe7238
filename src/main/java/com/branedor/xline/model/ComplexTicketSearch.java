/*
 * Holds the filter and sort values for a ticket search. Every field is a wrapper or reference
 * type, so each criterion can be left null. Most setters only assign their argument. The two
 * creation-time setters are different: they widen the given dates to the start and end of their
 * calendar days, so a start and an end taken from the same date span that entire day.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.enums.TicketSort;

import java.util.Calendar;
import java.util.Date;

public class ComplexTicketSearch extends BaseModel {
	private static final long serialVersionUID = 1255587798811900803L;
	private Long transferSiteId;
	private Long createSiteId;
	private Long toSiteId;
	private PaymentStatus ticketPayStatus;
	private PaymentType paymentType;
	private Long shipperCustomerId;
	private Long consigneeCustomerId;
	/**
	 * Boolean rather than boolean, so this criterion has three states: null, true and false.
	 */
	private Boolean isPaymentForCargo;
	private Date createStartTime;
	private Date createEndTime;
	private String keyword;

	private TicketSort ticketSort;
	private Long handleUserId;

	public Long getTransferSiteId() {
		return transferSiteId;
	}

	public void setTransferSiteId(Long transferSiteId) {
		this.transferSiteId = transferSiteId;
	}

	public Long getCreateSiteId() {
		return createSiteId;
	}

	public void setCreateSiteId(Long createSiteId) {
		this.createSiteId = createSiteId;
	}

	public Long getToSiteId() {
		return toSiteId;
	}

	public void setToSiteId(Long toSiteId) {
		this.toSiteId = toSiteId;
	}

	public PaymentStatus getTicketPayStatus() {
		return ticketPayStatus;
	}

	public void setTicketPayStatus(PaymentStatus ticketPayStatus) {
		this.ticketPayStatus = ticketPayStatus;
	}

	public PaymentType getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(PaymentType paymentType) {
		this.paymentType = paymentType;
	}

	public Long getShipperCustomerId() {
		return shipperCustomerId;
	}

	public void setShipperCustomerId(Long shipperCustomerId) {
		this.shipperCustomerId = shipperCustomerId;
	}

	public Long getConsigneeCustomerId() {
		return consigneeCustomerId;
	}

	public void setConsigneeCustomerId(Long consigneeCustomerId) {
		this.consigneeCustomerId = consigneeCustomerId;
	}

	public Boolean getIsPaymentForCargo() {
		return isPaymentForCargo;
	}

	public void setIsPaymentForCargo(Boolean isPaymentForCargo) {
		this.isPaymentForCargo = isPaymentForCargo;
	}

	public Date getCreateStartTime() {
		return createStartTime;
	}

	public Date getCreateEndTime() {
		return createEndTime;
	}

	/**
	 * The hour, minute, second and millisecond are cleared.
	 * For example 14:35:20.450 becomes 00:00:00.000 on the same day, in the JVM default time zone.
	 * A null start is stored as null.
	 */
	public void setCreateStartTime(Date startTime) {
		if (startTime != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(startTime);
			// HOUR_OF_DAY is the 24-hour field, so setting it to 0 gives midnight with no
			// dependence on the AM/PM field that Calendar.HOUR uses.
			calendar.set(Calendar.HOUR_OF_DAY, 0);// 控制时
			calendar.set(Calendar.MINUTE, 0);// 控制分
			calendar.set(Calendar.SECOND, 0);// 控制秒
			// Without this step a start of 14:35:20.450 would become 00:00:00.450, leaving out the
			// first 450 milliseconds of the day.
			calendar.set(Calendar.MILLISECOND, 0);
			// Calendar.getTime builds a new Date, so the Date object passed in by the caller is
			// not modified.
			startTime = calendar.getTime();
		}
		this.createStartTime = startTime;
	}

	/**
	 * Moves the end to 23:59:59.999 of the same day so a filter on this value covers that whole day.
	 * For example 08:10:05.120 becomes 23:59:59.999. A null end is stored as null.
	 */
	public void setCreateEndTime(Date endTime) {
		if (endTime != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(endTime);
			// 23 on HOUR_OF_DAY is the last hour of the 24-hour clock; setting Calendar.HOUR to 11
			// would instead depend on the AM/PM field.
			calendar.set(Calendar.HOUR_OF_DAY, 23);// 控制时
			calendar.set(Calendar.MINUTE, 59);// 控制分
			calendar.set(Calendar.SECOND, 59);// 控制秒
			// 999 rather than 0 keeps the whole last second inside the range; 23:59:59.000 would
			// drop up to 999 milliseconds at the end of the day.
			calendar.set(Calendar.MILLISECOND, 999);
			endTime = calendar.getTime();
		}
		this.createEndTime = endTime;

	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public TicketSort getTicketSort() {
		return ticketSort;
	}

	public void setTicketSort(TicketSort ticketSort) {
		this.ticketSort = ticketSort;
	}

	public Long getHandleUserId() {
		return handleUserId;
	}

	public void setHandleUserId(Long handleUserId) {
		this.handleUserId = handleUserId;
	}
}
