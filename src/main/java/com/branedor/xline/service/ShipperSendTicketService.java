package com.branedor.xline.service;

import com.branedor.xline.enums.ShipperTicketStatus;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.ShipperTicket;
import com.branedor.xline.model.Ticket;

/**
 * Ticket lists on the shipper's sending side; every page number starts at 0.
 */
public interface ShipperSendTicketService {
	
	
	/**
	 * 查询已申请提货的运单(等待司机确认提货时间)
	 * @param logisticsCompanyId 物流公司
	 * @param shipperUserId 货主id
	 * @param pageNum 页数（0开始）
	 * @return
	 */
	Paginator<ShipperTicket> queryShipperTicket(long logisticsCompanyId, ShipperTicketStatus status, long shipperUserId, long pageNum);
	/**
	 * 查询已发货未签收的运单
	 * @param logisticsCompanyId 物流公司
	 * @param shipperUserId 货主id
	 * @param pageNum 页数（0开始）
	 * @return
	 */
	Paginator<Ticket> querySendAndNotSignedTicket(long logisticsCompanyId,  long shipperUserId, long pageNum);

	/**
	 * 查询已发货的运单
	 * @param logisticsCompanyId 物流公司
	 * @param shipperUserId 货主id
	 * @param pageNum 页数（0开始）
	 * @return
	 */
	Paginator<Ticket> querySendAndSignedTicket(long logisticsCompanyId,  long shipperUserId, long pageNum);
	
	
	/**
	 * 查询我的单票
	 * 
	 * @param companyId
	 * @param ticketId
	 * @return
	 */
	public ShipperTicket queryShipperTicketById(long companyId, long ticketId);

}
