package com.branedor.xline.model;

import com.branedor.xline.enums.CheckResultStatus;

import java.util.Date;

/**
 * Records one review of a ticket within a truck loading. The ticket, loading and reviewer are held
 * as ids only, not as linked objects.
 */
public class TicketCheck extends BaseModel{
	private static final long serialVersionUID = 4612210081257126785L;
	/**
	 * Together with ticketId this identifies which loaded ticket was reviewed; the field has no
	 * comment of its own.
	 */
	private Long truckLoadingId;
	//运单ID
	private Long ticketId;
	//复核检查时间
	private Date checkTime;
	//复核人员ID
	private Long byUserId;
	//复核状态
	private CheckResultStatus status;
	
	/**
	 * @return the truckLoadingId
	 */
	public Long getTruckLoadingId() {
		return truckLoadingId;
	}
	/**
	 * @param truckLoadingId the truckLoadingId to set
	 */
	public void setTruckLoadingId(Long truckLoadingId) {
		this.truckLoadingId = truckLoadingId;
	}
	/**
	 * @return the ticketId
	 */
	public Long getTicketId() {
		return ticketId;
	}
	/**
	 * @param ticketId the ticketId to set
	 */
	public void setTicketId(Long ticketId) {
		this.ticketId = ticketId;
	}
	/**
	 * @return the checkTime
	 */
	public Date getCheckTime() {
		return checkTime;
	}
	/**
	 * @param checkTime the checkTime to set
	 */
	public void setCheckTime(Date checkTime) {
		this.checkTime = checkTime;
	}
	/**
	 * @return the byUserId
	 */
	public Long getByUserId() {
		return byUserId;
	}
	/**
	 * @param byUserId the byUserId to set
	 */
	public void setByUserId(Long byUserId) {
		this.byUserId = byUserId;
	}
	/**
	 * @return the status
	 */
	public CheckResultStatus getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(CheckResultStatus status) {
		this.status = status;
	}
}
