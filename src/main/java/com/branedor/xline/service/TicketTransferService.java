package com.branedor.xline.service;

import com.branedor.xline.model.Customer;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.ReceiveTicketTransfer;
import com.branedor.xline.model.TicketTransfer;
import com.branedor.xline.model.TicketTransferCondition;
import com.branedor.xline.model.TransferedTicket;
import com.branedor.xline.model.TransferedTicketSite;
import com.branedor.xline.model.UploadTicketTransfer;

import java.util.Date;

/**
 * 单票转单
 * 
 */
public interface TicketTransferService {

    /**
     * 修改转单
     * 
     * @param companyId
     * @param uploadTicketTransfer
     * @return
     */
    long modifyTransfer(long companyId, UploadTicketTransfer uploadTicketTransfer);

    /**
     * 删除(撤销)转单
     * 
     * @param companyId
     * @param uploadTicketTransfer
     * @return
     */
    long deleteTransfer(long companyId, UploadTicketTransfer uploadTicketTransfer);

    /**
     * 转单
     * 
     * @param companyId
     * @param uploadTicketTransfer
     * @return
     */
    long transfer(long companyId, UploadTicketTransfer uploadTicketTransfer);

    /**
     * 查询我的可用转单客户(简称：转单客户)
     * 
     * @param companyId
     * @return
     */
    Paginator<Customer> queryMyTransferCustomer(long companyId, String keyword, long pageNo,
            long pageSize);

    /**
     * 根据网点查询转单
     * 
     * @param companyId
     * @param siteId
     * @return
     * @deprecated
     */
    @Deprecated
    Paginator<TicketTransfer> queryTransferList(long companyId, long siteId, long pageNo,
            long pageSize);

    /**
     * 根据条件查询转单
     * 
     * @param companyId
     * @param ticketTransferCondition
     * @param pageNo
     * @param pageSize
     * @return
     * @deprecated
     */
    @Deprecated
    Paginator<TicketTransfer> queryTransferListByCondition(long companyId,
            TicketTransferCondition ticketTransferCondition, long pageNo, long pageSize);

    /**
     * 查询转单详情
     * 
     * @param companyId
     * @param transferId
     * @return
     */
    TicketTransfer queryById(long companyId, long transferId);

    /**
     * 查询转单接单方（网点）
     * 
     * @param companyId
     * @param ticketId
     * @param siteId
     * @return
     */
    Paginator<ReceiveTicketTransfer> queryReceiverList(long companyId, long ticketId, long siteId);

    /**
     * 查询出去的转单
     * 
     * @param companyId
     * @param ticketTransferCondition
     * @param pageNo
     * @param pageSize
     * @return
     */
    Paginator<TransferedTicket> queryTransferedTicketList(long companyId,
            TicketTransferCondition ticketTransferCondition, long pageNo, long pageSize);

    /**
     * 查询某一详细转单(简称：某次转单详情)
     * 
     * @param transferId
     * @return
     */
    TransferedTicket queryTransferedTicket(Long transferId);

    /**
     * 当前用户是否司机（"true"/"false"）
     */
    String checkUserIsDriver(long userId);

    /**
     * 发送蓝页转运短信
     * 
     * @param companyId
     * @param ticketTransferId
     * @return
     */
    long sendSmsToBluePage(long companyId, long ticketTransferId);

    /**
     * 按照客户最近的转单信息检索
     * 
     * @param companyId
     * @param keyword
     * @param startDate
     * @param endDate
     * @param pageNo
     * @param pageSize
     * @return
     */
    Paginator<Customer> queryMyTransferCustomerbyDate(long companyId, String keyword,
            Date startDate, Date endDate, long pageNo, long pageSize);

    /**
     * 发送的转单列表(网点)
     * 
     * @param companyId
     * @param ticketTransferCondition
     * @param pageNo
     * @param pageSize
     * @return
     */
    Paginator<TransferedTicketSite> queryTransferedTicketListNet(long companyId,
            TicketTransferCondition ticketTransferCondition, long pageNo, long pageSize);

}
