/*
 * Carries the identifiers that are returned after a ticket is created: the ticket id plus the
 * shipper and consignee customer ids. All three are Long and stay null until set.
 */
package com.branedor.xline.model;

/**
 * 运单创建成功后的返回值
 */
public class CreateReturnValue extends BaseModel {
	private static final long serialVersionUID = 8475404414874234015L;

	private Long ticketId; // 运单Id

	/** 新客户 */
	private Long shipperCustomerId;
	/**
	 * This id is set independently of the shipper id, so either one can be null while the other is
	 * filled.
	 */
	private Long consigneeCustomerId;

	public Long getTicketId() {
		return ticketId;
	}

	public void setTicketId(Long ticketId) {
		this.ticketId = ticketId;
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


}
