/*
 * Declares shipper-side ticket operations: paged queries returning PaginatorWithTotal, and add,
 * modify, delete and refuse on a ShipperTicket keyed by the shipper id. The freight and
 * pay-for-cargo queries share the shipper id, a PaymentStatus, a CommonCondition and a trailing
 * page number and size. queryFreight also takes a PaymentType.
 */
package com.branedor.xline.service;

import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.model.PaginatorWithTotal;
import com.branedor.xline.model.ShipperTicket;
import com.branedor.xline.model.ShipperTicketSearch;
import com.branedor.xline.model.Ticket;

public interface ShipperTicketService {

	/**
	 * Puts pageNum and pageSize before the search object, while the other queries put them last,
	 * so check the argument order when calling.
	 */
	PaginatorWithTotal<Ticket> queryTicket(long userId, long pageNum, long pageSize, ShipperTicketSearch search);

	
	PaginatorWithTotal<Ticket> queryFreight(long shipper_id, PaymentType payment_type,
			PaymentStatus status, CommonCondition commonCondition, long pageNum, long pageSize);
	
	/**
	 * Same as queryFreight without the PaymentType parameter.
	 */
	PaginatorWithTotal<Ticket> queryFreight2(long shipper_id,
			PaymentStatus status, CommonCondition commonCondition, long pageNum, long pageSize);

	PaginatorWithTotal<Ticket> queryPayForCargoByConsignee(long shipper_id, PaymentStatus status,
			CommonCondition commonCondition, long pageNum, long pageSize);
	
	/**
	 * Has the same parameter list as queryPayForCargoByConsignee.
	 */
	PaginatorWithTotal<Ticket> queryPayForCargoByConsignee2(long shipper_id, PaymentStatus status,
			CommonCondition commonCondition, long pageNum, long pageSize);
	
	/**
	 * 货主代付查询
	 * @param shipper_id
	 * @return
	 */
	PaginatorWithTotal<Ticket> queryPayForCargoByShipper(long shipper_id, PaymentStatus status,
			CommonCondition commonCondition, long pageNum, long pageSize);
	
	/**
	 * 添加货主单信息
	 * @param shipper
	 * @param ticket
	 * @return
	 */
	long addShipperTicket(long shipper, ShipperTicket ticket);
	
	/**
	 * 修改货主单信息
	 * @param shipper
	 * @param ticket
	 */
	void modifyShipperTicket(long shipper, ShipperTicket ticket);
	
	/**
	 * 删除单票
	 * @param shipper
	 * @param ticketId
	 */
	void deleteShipperTicket(long shipper, long ticketId);
	
	/**
	 * 货主单票拒绝
	 * @param shipper
	 * @param ticketId
	 */
	void refuse(long shipper, long ticketId);
}
