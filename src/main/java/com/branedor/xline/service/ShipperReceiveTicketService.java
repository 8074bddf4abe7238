package com.branedor.xline.service;

import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;

/**
 * Ticket lists on the shipper's receiving side; page numbers start at 0.
 */
public interface ShipperReceiveTicketService {
	
	/**
	 * 查询等待我签收的列表
	 * @param logisticsCompanyId 物流公司
	 * @param userId 货主id
	 * @param pageNum 页数（0开始）
	 * @return
	 */
	Paginator<Ticket> queryWaitMyReceiveTicket(long logisticsCompanyId, long userId, long pageNum);

	/**
	 * 查询我签收的列表
	 * @param logisticsCompanyId 物流公司
	 * @param userId 货主id
	 * @param pageNum 页数（0开始）
	 * @return
	 */
	Paginator<Ticket> queryReceivedTicket(long logisticsCompanyId, long userId, long pageNum);
}
