/*
 * Holds the criteria for searching one customer's tickets: customer id, whether a statement was
 * printed, payment status and type, a billing date range, a payment-for-cargo status, keyword,
 * sort order and two Boolean flags. As in TicketSearch, only the date setters change their input,
 * widening it to whole days in the default time zone; the other setters store values unchanged. It
 * has no site ids or status lists, and its ticketSort accessors carry @Override, so a supertype
 * declares them.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.PaymentForCargoSearchStatus;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.enums.TicketSort;

import java.util.Calendar;
import java.util.Date;

/**
 * 按照客户查询运单输入实体类
 */
public class TicketSearchByCustomer extends BaseModel implements ITicketSearch {

	/**
	 * Java serialization uses this to match stored instances; keep it unchanged so already
	 * serialized forms still load.
	 */
	private static final long serialVersionUID = -5750135642524359782L;
	/** 客户ID */
	private Long customerId;
	/** 是否已打印对账单 */
	private Boolean isPrintStatement;
	/**运单付款状态*/
    private PaymentStatus ticketPayStatus;
    /**支付方式*/
    private PaymentType paymentType;
    /** 开单开始时间 */
	private Date startTime;
	/** 开单结束时间 */
	private Date endTime;
	/** 只保留自己的付款项 */
	private Boolean isOnlySearchMyPayment;
	/** 找代付货款 */
	private Boolean isOnlySearchPayPaymentForCargo;
	/** 代收款状态 */
	private PaymentForCargoSearchStatus paymentForCargoSearchStatus;
	/** 关键字  */
	private String keyword;
	private TicketSort ticketSort;
	
	public Long getCustomerId() {
		return customerId;
	}
	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}
	/**
	 * Null means the flag was never set and is distinct from false; unboxing a null result throws
	 * NullPointerException.
	 */
	public Boolean getIsPrintStatement() {
		return isPrintStatement;
	}
	public void setIsPrintStatement(Boolean isPrintStatement) {
		this.isPrintStatement = isPrintStatement;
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
	/**
	 * Returns the already truncated value, so after setStartTime with 15:30 this reads
	 * 00:00:00.000 of that day.
	 */
	public Date getStartTime() {
		return startTime;
	}
	
	public Date getEndTime() {
		return endTime;
	}
	/**
	 * Moves the start to 00:00:00.000 of the same day in the default time zone; null stays null.
	 */
	public void setStartTime(Date startTime) {
		if (startTime != null) {
			// The default time zone applies, so the midnight chosen depends on the server's zone.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(startTime);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			this.startTime = calendar.getTime();
		} else {
			// A null start is kept as null rather than being replaced with any date.
			this.startTime = startTime;
		}
	}
	/**
	 * Moves the end to 23:59:59.999 of the same day so the whole last day counts.
	 */
	public void setEndTime(Date endTime) {
		if (endTime != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(endTime);
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			// An input of 09:10 gives 23:59:59.999 of the same day, not midnight of the next day,
			// so an instant at the next day's midnight falls after it.
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
			calendar.set(Calendar.MILLISECOND, 999);
			// A new Date is built, leaving the caller's argument untouched.
			this.endTime = calendar.getTime();
		} else {
			this.endTime = endTime;
		}
	}
	public Boolean getIsOnlySearchMyPayment() {
		return isOnlySearchMyPayment;
	}
	public void setIsOnlySearchMyPayment(Boolean isOnlySearchMyPayment) {
		this.isOnlySearchMyPayment = isOnlySearchMyPayment;
	}
	public Boolean getIsOnlySearchPayPaymentForCargo() {
		return isOnlySearchPayPaymentForCargo;
	}
	public void setIsOnlySearchPayPaymentForCargo(
			Boolean isOnlySearchPayPaymentForCargo) {
		this.isOnlySearchPayPaymentForCargo = isOnlySearchPayPaymentForCargo;
	}
	public PaymentForCargoSearchStatus getPaymentForCargoSearchStatus() {
		return paymentForCargoSearchStatus;
	}
	public void setPaymentForCargoSearchStatus(
			PaymentForCargoSearchStatus paymentForCargoSearchStatus) {
		this.paymentForCargoSearchStatus = paymentForCargoSearchStatus;
	}
	@Override
	public TicketSort getTicketSort() {
		return ticketSort;
	}
	@Override
	public void setTicketSort(TicketSort ticketSort) {
		this.ticketSort = ticketSort;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
}
