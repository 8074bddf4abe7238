/*
 * Carries the filter criteria for a ticket search: site, customer, supplier and receiving-site
 * ids, ticket and advance payment statuses, a billing date range, payment type, keyword, sort
 * order and two Boolean flags. Only the date setters transform their input, widening the range to
 * whole days, so a start and an end on the same date cover that full day; every other setter
 * stores its argument as given. The two transfer status lists start as empty ArrayLists, so they
 * can be added to without first being set.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.enums.TicketSort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 运单主表查询条件实体
 */
public class TicketSearch extends BaseModel implements ITicketSearch {

	/**
	 * Java serialization uses this to match stored instances to this class; changing it stops
	 * older serialized forms from loading.
	 */
	private static final long serialVersionUID = -46150878677385540L;
	/** 出发站ID */
	private Long fromSiteId;
	/** 派车站ID */
	private Long toSiteId;
	/** 中转站ID */
	private Long transferSiteId;
	/** 客户ID */
	private Long customerId;
	/** 运单付款状态 */
	private PaymentStatus ticketPayStatus;
	
	/** 垫付款付款状态 */
	private PaymentStatus advancePayStatus;
	
	/** 开单时间 */
	private Date startTime;
	/** 结束开单时间 */
	private Date endTime;
	/** 开单方式 */
	private PaymentType paymentType;
	/** 供应商ID */
	private Long supplierId;
	/** 中转付款状态 */
	private List<PaymentStatus> transferPayStatusList = new ArrayList<PaymentStatus>();
	/** 中转收款状态 */
	private List<PaymentStatus> transferReceivePayStatusList = new ArrayList<PaymentStatus>();
	/** 关键字  */
	private String keyword;
	private TicketSort ticketSort;
	/**
	 * Boxed Boolean, so it has three states; null is distinct from false, and unboxing a null
	 * result in a condition throws NullPointerException.
	 */
	private Boolean isOnlySearchMyPayment;
	/** 找代付货款 */
	private Boolean isOnlySearchPayPaymentForCargo;
	/** 收货部门ID */
	private Long receiveFreightSiteId;

	public Long getFromSiteId() {
		return fromSiteId;
	}

	public void setFromSiteId(Long fromSiteId) {
		this.fromSiteId = fromSiteId;
	}

	public Long getToSiteId() {
		return toSiteId;
	}

	public void setToSiteId(Long toSiteId) {
		this.toSiteId = toSiteId;
	}

	public Long getTransferSiteId() {
		return transferSiteId;
	}

	public void setTransferSiteId(Long transferSiteId) {
		this.transferSiteId = transferSiteId;
	}

	public Long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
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

	public Long getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(Long supplierId) {
		this.supplierId = supplierId;
	}

	public Date getStartTime() {
		return startTime;
	}

	/**
	 * Returns the live list, not a copy, so adding statuses to it changes this search's criteria
	 * directly.
	 */
	public List<PaymentStatus> getTransferPayStatusList() {
		return transferPayStatusList;
	}

	/**
	 * Replaces the list reference; passing null discards the empty-list default, after which
	 * calling add on the getter's result throws NullPointerException.
	 */
	public void setTransferPayStatusList(List<PaymentStatus> transferPayStatusList) {
		this.transferPayStatusList = transferPayStatusList;
	}

	public List<PaymentStatus> getTransferReceivePayStatusList() {
		return transferReceivePayStatusList;
	}

	public void setTransferReceivePayStatusList(
			List<PaymentStatus> transferReceivePayStatusList) {
		this.transferReceivePayStatusList = transferReceivePayStatusList;
	}

	public Boolean getIsOnlySearchPayPaymentForCargo() {
		return isOnlySearchPayPaymentForCargo;
	}

	public void setIsOnlySearchPayPaymentForCargo(
			Boolean isOnlySearchPayPaymentForCargo) {
		this.isOnlySearchPayPaymentForCargo = isOnlySearchPayPaymentForCargo;
	}

	public PaymentStatus getAdvancePayStatus() {
		return advancePayStatus;
	}

	public void setAdvancePayStatus(PaymentStatus advancePayStatus) {
		this.advancePayStatus = advancePayStatus;
	}

	/**
	 * Moves the start to 00:00:00 of its day in the default time zone so the whole first day is
	 * included, so 10:15:30.250 becomes 00:00:00.000. Null is stored as null, meaning no lower
	 * bound.
	 */
	public void setStartTime(Date startTime) {
		if (startTime != null) {
			// Calendar.getInstance uses the default time zone, so the same instant can truncate to
			// a different midnight on a server in another zone.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(startTime);
			// Uses HOUR_OF_DAY rather than HOUR, so 15:20 becomes 00:00; setting HOUR to 0 would
			// leave a PM time at 12:00.
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			// getTime builds a new Date, so the caller's Date keeps its original time.
			this.startTime = calendar.getTime();
		} else {
			this.startTime = startTime;
		}
	}

	public Boolean getIsOnlySearchMyPayment() {
		return isOnlySearchMyPayment;
	}

	public void setIsOnlySearchMyPayment(Boolean isOnlySearchMyPayment) {
		this.isOnlySearchMyPayment = isOnlySearchMyPayment;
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

	public Date getEndTime() {
		return endTime;
	}

	/**
	 * Moves the end to 23:59:59.999 of its day so the whole last day is included; 08:00:00.000
	 * becomes 23:59:59.999.
	 */
	public void setEndTime(Date endTime) {
		// Nothing compares this value with startTime, so an end earlier than the start is stored
		// unchanged.
		if (endTime != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(endTime);
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
			// Uses 999 rather than 0, so an instant such as 23:59:59.500 on the last day still
			// lies at or before the end.
			calendar.set(Calendar.MILLISECOND, 999);
			this.endTime = calendar.getTime();
		} else {
			this.endTime = endTime;
		}
	}

	public Long getReceiveFreightSiteId() {
		return receiveFreightSiteId;
	}

	public void setReceiveFreightSiteId(Long receiveFreightSiteId) {
		this.receiveFreightSiteId = receiveFreightSiteId;
	}
}
