package com.branedor.xline.service;

import com.branedor.xline.enums.CostType;
import com.branedor.xline.enums.PaymentForCargoSearchStatus;
import com.branedor.xline.enums.PaymentForCargoStatus;
import com.branedor.xline.exception.TicketException;
import com.branedor.xline.model.BatchInfo;
import com.branedor.xline.model.BillAdvanceTicketSearch;
import com.branedor.xline.model.BillFreightTicketSearch;
import com.branedor.xline.model.BillTicketSearch;
import com.branedor.xline.model.BillTicketTotal;
import com.branedor.xline.model.BusinessLogInfo;
import com.branedor.xline.model.ComplexTicketSearch;
import com.branedor.xline.model.CostTypeTicketCharge;
import com.branedor.xline.model.CreateReturnValue;
import com.branedor.xline.model.CustomerCheck;
import com.branedor.xline.model.DeleteTicketCondition;
import com.branedor.xline.model.NeedTransferTicketSearch;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.PaginatorWithSum;
import com.branedor.xline.model.PaginatorWithTotal;
import com.branedor.xline.model.ReceiveTicket;
import com.branedor.xline.model.ShiftTicketCustomer;
import com.branedor.xline.model.SupplierCheck;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketCharge;
import com.branedor.xline.model.TicketChargeTotal;
import com.branedor.xline.model.TicketCondition;
import com.branedor.xline.model.TicketCost;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.model.TicketLog;
import com.branedor.xline.model.TicketSearch;
import com.branedor.xline.model.TicketSearchByCustomer;
import com.branedor.xline.model.TicketSearchBySupplier;
import com.branedor.xline.model.TicketSite;
import com.branedor.xline.model.TicketTransferCondition;
import com.branedor.xline.model.UploadTicket;
import com.branedor.xline.model.WebSearchTicketCondition;
import com.branedor.xline.model.finance.PayPaymentForCargoReceive;

import java.util.Date;
import java.util.List;

/**
 * 货票服务
 * 
 */
public interface TicketService {

    /**
     * 创建货票（新）
     * 
     * @param companyId
     * @param uploadTicket
     * @return 创建结果
     * @throws TicketException
     */
    CreateReturnValue createReturnObject(long companyId, UploadTicket uploadTicket)
            throws TicketException;

    /**
     * 创建货票
     * 
     * @param companyId
     * @param uploadTicket
     * @return 调度单的ID
     * @throws TicketException
     */
    @Deprecated
    long create(long companyId, UploadTicket uploadTicket) throws TicketException;

    /**
     * 修改货票
     * 
     * @param companyId
     * @param uploadTicket
     * @throws TicketException
     */
    void modify(long companyId, UploadTicket uploadTicket) throws TicketException;

    /**
     * 删除货票
     * 
     * @param companyId
     * @param ticketId
     * @throws TicketException
     */
    void delete(long companyId, long ticketId) throws TicketException;

    /**
     * 按条件删除货票
     * 
     * @param companyId
     * @param deleteTicketCondition
     */
    void deleteTicket(long companyId, DeleteTicketCondition deleteTicketCondition);

    /**
     * 查询当前用户公司创建的货票
     * 
     * @return 货票列表
     */
    Paginator<Ticket> queryMyCreateTicketList(long companyId, long pageNo, long pageSize);
    
    /**
     * 查询当前用户公司创建的货票(新)
     * 
     * @return 货票列表
     */
    Paginator<Ticket> queryMyCreateTicketListByTimeRange(long companyId, Date startDate,
            Date endDate, long pageNo, long pageSize);

    /**
     * 查询目的地在库货票
     * 
     * @param companyId 公司ID
     * @param ticketCondition 查询参数
     * @param pageNo 当前页码
     * @param pageSize 每页长度
     * @return 目的地在库货票
     */
    Paginator<Ticket> queryDestinationInStoreTicket(long companyId, TicketCondition ticketCondition,
            long pageNo, long pageSize);

    /**
     * 查询发货地在库货票
     * 
     * @param companyId 公司ID
     * @param ticketCondition 查询参数
     * @param pageNo 当前页码
     * @param pageSize 每页长度
     * @return 发货地在库货票
     */
    Paginator<Ticket> querySourceInStoreTicket(long companyId, TicketCondition ticketCondition,
            long pageNo, long pageSize);

    /**
     * 根据编码查询货票
     * 
     * @param ticketCode 编码
     * @return 货票
     */
    TicketDetail queryByCode(long companyId, String ticketCode);

    /**
     * 根据编码查询货票列表
     * 
     * @param companyId
     * @param ticketCode 编码
     * @return 货票列表
     */
    List<Ticket> queryByTicketCode(long companyId, String ticketCode);

    /**
     * 根据货票ID查询货票信息
     * 
     * @param companyId
     * @param id
     * @return 货票信息
     */
    TicketDetail queryById(long companyId, long id);

    /**
     * 根据货票ID查询货票信息,不包含路由信息
     * 
     * @param companyId
     * @param id
     * @return 货票信息
     * @see TicketDetail
     */
    TicketDetail querySimpleDetailById(long companyId, long id);

    /**
     * 根据货票ID查询货票信息列表
     * 
     * @param companyId
     * @param ticketIds
     * @return 货票信息
     */
    Paginator<Ticket> queryTicketByTicketList(long companyId, List<Long> ticketIds);

    /**
     * Returns a plain Ticket rather than a TicketDetail. The id is a boxed Long, so unlike
     * queryById(long, long) the signature lets a caller pass null.
     */
    Ticket queryTicketById(long companyId, Long id);

    /**
     * 按关键字查询货票
     * 
     * @param companyId
     * @param keyword
     * @param pageNo
     * @param pageSize
     * @return
     */
    Paginator<Ticket> queryByKeyword(long companyId, String keyword, long pageNo, long pageSize);

    /**
     * 代理商/网点 查询待装车列表
     * 
     * @param companyId
     * @param siteId
     * @param pageNo
     * @param pageSize
     * @return 待装车列表
     */
    @Deprecated
    Paginator<Ticket> queryWaitLoadList(long companyId, long siteId, long pageNo, long pageSize);

    /**
     * 按到达网点查询待装车列表
     * 
     * @param companyId
     * @param siteId
     * @param toSiteIds
     * @param pageNo
     * @param pageSize
     * @return 待装车列表
     */
    Paginator<Ticket> queryWaitLoadListByToSiteId(long companyId, long siteId, List<Long> toSiteIds,
            long pageNo, long pageSize);

    /**
     * 查询当前用户公司网点的在库货票
     * 
     * @param companyId
     * @param siteId
     * @param pageNo
     * @param pageSize
     * @return 在库货票Page
     */
    Paginator<Ticket> queryStoreListBySiteId(long companyId, long siteId, long pageNo, long pageSize);

    /**
     * Lists the in-store tickets of one site, narrowed by a from code and a to code given as plain
     * strings. It takes no TicketCondition, so these two codes are the only filters.
     */
    Paginator<Ticket> queryStoreListByFromToCodeAndSiteId(long companyId, long siteId,
            String fromCode, String toCode, long pageNo, long pageSize);

    /**
     * 代理商/网点 查询待发车列表
     * 
     * @param companyId
     * @param siteId
     * @param pageNo
     * @param pageSize
     * @return 代理商/网点 待发车列表
     */
    Paginator<Ticket> queryWaitStartList(long companyId, long siteId, long pageNo, long pageSize);

    /**
     * 按关键字查询待签收货票
     * 
     * @param companyId
     * @param keyword
     * @param pageNo
     * @param pageSize
     * @return
     */
    Paginator<Ticket> queryWaitSignByKeyword(long companyId, String keyword, long pageNo,
            long pageSize);

    /**
     * 按关键字查询待签收货票(网点)
     * 
     * @param companyId
     * @param keyword
     * @param pageNo
     * @param pageSize
     * @return
     */
    Paginator<TicketSite> queryWaitSignByKeywordNet(long companyId, String keyword, long pageNo,
            long pageSize);

    /**
     * 查询可接单代理商
     * 
     * @return
     */
    ReceiveTicket queryReceiverList(long companyId);

    /**
     * 查询单票可接单代理商
     * 
     * @return
     */
    ReceiveTicket searchReceiverList(long companyId, long siteId, long ticketId);

    /**
     * 查询待中转货票列表
     * 
     * @param companyId
     * @param siteId
     * @param pageNo
     * @param pageSize
     * @return
     */
    Paginator<Ticket> queryWaitTransfer(long companyId, long siteId, long pageNo, long pageSize);

    /**
     * 查询待签收货票列表
     * 
     * @param companyId
     * @param siteId
     * @param pageNo
     * @param pageSize
     * @return
     */
    @Deprecated
    Paginator<Ticket> queryWaitSignList(long companyId, long siteId, long pageNo, long pageSize);

    /**
     * 公司货票查询
     * 
     * @param companyId 公司ID
     * @return
     */
    Paginator<Ticket> search(long companyId, TicketSearch ticketSearch, long pageNo, long pageSize);

    /**
     * 综合查询
     * 
     * @param companyId 公司ID
     * @return
     */
    PaginatorWithSum<Ticket, TicketChargeTotal> complexSearch(long companyId,
            ComplexTicketSearch ticketSearch, long pageNo, long pageSize);

    /**
     * 应收查询 公司应收提送费总计（提送费）
     * 
     * @param companyId 公司ID
     * @return 应收提送费总计
     */
    @Deprecated
    PaginatorWithSum<Ticket, TicketChargeTotal> searchByPickUpPay(long companyId,
            BillTicketSearch ticketSearch, long pageNo, long pageSize);

    /**
     * Totals for the receivable pick-up and delivery fee, searched with a BillTicketSearch. It
     * returns one BillTicketTotal in place of a page, and the paged form searchByPickUpPay is
     * deprecated.
     */
    BillTicketTotal searchReceivableByPickUpPay(long companyId, BillTicketSearch ticketSearch);

    /**
     * Export form of searchReceivableByPickUpPay with the same search arguments. The export is
     * handed back as a String.
     */
    String searchReceivableByPickUpPayExport(long companyId, BillTicketSearch ticketSearch);

    /**
     * 应收查询 公司应收货款（支付）
     * 
     * @param companyId 公司ID
     * @return 应收货款总计
     */
    @Deprecated
    PaginatorWithSum<Ticket, TicketChargeTotal> searchByMonthlyPay(long companyId,
            BillTicketSearch ticketSearch, long pageNo, long pageSize);

    /**
     * Totals for the receivable payment for cargo (the paid kind). It stands in for the deprecated
     * paged searchByMonthlyPay.
     */
    BillTicketTotal searchReceivableByMonthlyPay(long companyId, BillTicketSearch ticketSearch);

    /**
     * Export form of searchReceivableByMonthlyPay, returned as a String.
     */
    String searchReceivableByMonthlyPayExport(long companyId, BillTicketSearch ticketSearch);

    /**
     * 应收 公司应收货款（欠付）
     * 
     * @param companyId 公司ID
     * @return 应收货款总计
     */
    @Deprecated
    PaginatorWithSum<Ticket, TicketChargeTotal> searchByOrderPay(long companyId,
            BillTicketSearch ticketSearch, long pageNo, long pageSize);

    /**
     * Totals for receivable payment for cargo that the customer owes. It stands in for the
     * deprecated paged searchByOrderPay.
     */
    BillTicketTotal searchReceivableByOrderPay(long companyId, BillTicketSearch ticketSearch);

    /**
     * Export form of searchReceivableByOrderPay, returned as a String.
     */
    String searchReceivableByOrderPayExport(long companyId, BillTicketSearch ticketSearch);

    /**
     * Paged search of receivable return-receipt payments with per-page charge sums. Deprecated in
     * favour of the total and export methods below it.
     */
    @Deprecated
    PaginatorWithSum<Ticket, TicketChargeTotal> searchByReturnTicketPay(long companyId,
            BillTicketSearch billTicketSearch, long pageNo, long pageSize);

    /**
     * Totals for receivable return-receipt payments, returned as one BillTicketTotal.
     */
    BillTicketTotal searchReceivableByReturnTicketPay(long companyId, BillTicketSearch ticketSearch);

    /**
     * Export form of searchReceivableByReturnTicketPay, returned as a String.
     */
    String searchReceivableByReturnTicketPayExport(long companyId, BillTicketSearch ticketSearch);

    /**
     * 应付查询 公司应付预付款
     * 
     * @param companyId
     * @param ticketSearch
     */
    @Deprecated
    PaginatorWithSum<Ticket, TicketChargeTotal> searchByAdvance(long companyId,
            BillTicketSearch ticketSearch, long pageNo, long pageSize);

    /**
     * Totals for payable advances. It stands in for the deprecated paged searchByAdvance.
     */
    BillTicketTotal searchPayableByAdvance(long companyId, BillTicketSearch ticketSearch);

    /**
     * Export form of searchPayableByAdvance, returned as a String.
     */
    String searchPayableByAdvanceExport(long companyId, BillTicketSearch ticketSearch);

    /**
     * 应付查询
     * 应付转运费
     * 
     * @param companyId
     * @param ticketSearch
     * @return
     */
    @Deprecated
    PaginatorWithSum<Ticket, TicketChargeTotal> searchByTransferCharge(long companyId,
            BillTicketSearch ticketSearch, long pageNo, long pageSize);

    /**
     * Totals for payable transfer charges. It stands in for the deprecated paged
     * searchByTransferCharge.
     */
    BillTicketTotal searchPayableByTransferCharge(long companyId, BillTicketSearch ticketSearch);

    /**
     * Export form of searchPayableByTransferCharge, returned as a String.
     */
    String searchPayableByTransferChargeExport(long companyId, BillTicketSearch ticketSearch);

    /**
     * 货票应收结算（货款）
     * 
     * @param companyId 公司ID
     * @param ticketCharges 参数
     */
    void actualReceivePaymentForCargo(long companyId, List<CostTypeTicketCharge> ticketCharges);

    /**
     * 货票应付结算（货款）
     * 
     * @param companyId 公司ID
     * @param ticketCharges 参数
     */
    void actualPayPaymentForCargo(long companyId, List<CostTypeTicketCharge> ticketCharges);

    /**
     * 货票应收结算（转运费）
     * 
     * @param companyId 公司ID
     * @param ticketCharges 参数
     */
    void actualReceiveTransfer(long companyId, List<CostTypeTicketCharge> ticketCharges);

    /**
     * 货票应付结算（转运费）
     * 
     * @param companyId 公司ID
     * @param ticketCharges 参数
     */
    void actualPayTransfer(long companyId, List<CostTypeTicketCharge> ticketCharges);

    /**
     * 货票结算（预付款）
     * 
     * @param companyId 公司ID
     * @param ticketCharges 参数
     */
    void actualAdvance(long companyId, List<CostTypeTicketCharge> ticketCharges);

    /**
     * 货票结算
     * 
     * @param companyId 公司ID
     * @param ticketCharges 参数
     */
    void actualSettle(long companyId, List<CostTypeTicketCharge> ticketCharges);

    /**
     * 批量中转
     * 
     * @param companyId
     * @param params
     */
    void batchByTransfer(long companyId, BatchInfo params);

    /**
     * 批量提货付款
     * 
     * @param companyId
     * @param params
     */
    void batchByPickUpPay(long companyId, BatchInfo params);

    /**
     * 按照方式拉出提货货票
     * 
     * @param companyId
     * @param billTicketSearch
     * @param pageNo
     * @param pageSize
     * @return
     */
    PaginatorWithSum<Ticket, TicketChargeTotal> searchTickeListByPickUpPay(long companyId,
            BillTicketSearch billTicketSearch, long pageNo, long pageSize);

    /**
     * 结算提货运费
     * 
     * @param companyId
     * @param ticketId
     * @param costIds
     */
    void settlePickupFreight(long companyId, long ticketId, List<Long> costIds);

    /**
     * 批量送货收款
     * 
     * @param companyId
     * @param params
     */
    void batchByMonthlyPay(long companyId, BatchInfo params);

    /**
     * 按照方式拉出送货货票
     * 
     * @param companyId
     * @param billTicketSearch
     * @param pageNo
     * @param pageSize
     * @return
     */
    PaginatorWithSum<Ticket, TicketChargeTotal> searchTickeListByMonthlyPay(long companyId,
            BillTicketSearch billTicketSearch, long pageNo, long pageSize);

    /**
     * 批量客户欠付货款收款
     * 
     * @param companyId
     * @param params
     */
    void batchByOrderPay(long companyId, BatchInfo params);

    /**
     * 批量预付款结算
     * 
     * @param companyId
     * @param params
     */
    void batchByAdvance(long companyId, BatchInfo params);

    /**
     * Pulls the tickets due for batch settlement of owed cargo payments. The page comes with
     * charge sums, and the list feeds batchByOrderPay.
     */
    PaginatorWithSum<Ticket, TicketChargeTotal> searchTickeListByOrderPay(long companyId,
            BillTicketSearch billTicketSearch, long pageNo, long pageSize);

    /**
     * Pulls the tickets due for batch advance settlement, with charge sums. The list feeds
     * batchByAdvance.
     */
    PaginatorWithSum<Ticket, TicketChargeTotal> searchTickeListByAdvance(long companyId,
            BillTicketSearch billTicketSearch, long pageNo, long pageSize);

    /**
     * Pulls tickets by their delivery charge, with charge sums, using the same BillTicketSearch
     * filter as the other searchTickeList methods.
     */
    PaginatorWithSum<Ticket, TicketChargeTotal> searchTickeListByDeliveryCharge(long companyId,
            BillTicketSearch billTicketSearch, long pageNo, long pageSize);

    /**
     * Pulls tickets with a receivable transfer charge, with charge sums.
     */
    PaginatorWithSum<Ticket, TicketChargeTotal> searchTickeListByReceiveTransferCharge(long companyId,
            BillTicketSearch billTicketSearch, long pageNo, long pageSize);

    /**
     * Pulls tickets with a return-receipt payment, with charge sums. The list feeds
     * batchByReturnTicketPay.
     */
    PaginatorWithSum<Ticket, TicketChargeTotal> searchTickeListByReturnTicketPay(long companyId,
            BillTicketSearch billTicketSearch, long pageNo, long pageSize);

    /**
     * Pulls tickets with a payable transfer charge, with charge sums.
     */
    PaginatorWithSum<Ticket, TicketChargeTotal> searchTickeListByTransferCharge(long companyId,
            BillTicketSearch billTicketSearch, long pageNo, long pageSize);

    /**
     * 根据客户搜索货票list
     * 
     * @param companyId
     * @param ticketSearchByCustomer
     * @return
     */
    Paginator<Ticket> searchByCustomer(long companyId,
            TicketSearchByCustomer ticketSearchByCustomer, long pageNo, long pageSize);

    /**
     * 根据客户查询应收汇总
     * 
     * @param companyId
     * @param ticketSearchByCustomer
     * @param pageNo
     * @param pageSize
     * @return
     */
    CustomerCheck queryByCustomer(long companyId, TicketSearchByCustomer ticketSearchByCustomer,
            long pageNo, long pageSize);

    /**
     * 根据供应商搜索货票list
     * 
     * @param companyId
     * @param ticketSearchBySupplier
     * @return
     */
    Paginator<Ticket> searchBySupplier(long companyId,
            TicketSearchBySupplier ticketSearchBySupplier, long pageNo, long pageSize);

    /**
     * 根据供应商查询应付汇总
     * 
     * @param companyId
     * @param ticketSearchBySupplier
     * @param pageNo
     * @param pageSize
     * @return
     */
    SupplierCheck queryBySupplier(long companyId, TicketSearchBySupplier ticketSearchBySupplier,
            long pageNo, long pageSize);
    
    /**添加货票备注**/
    void createTicketMemo(long companyId, Long ticketId, String memo);

    /**
     * Commission search over tickets, filtered by the general TicketSearch.
     */
    Paginator<Ticket> searchCommission(long companyId, TicketSearch ticketSearch, long pageNo,
            long pageSize);
    /**
     * 保价费查询
     * 
     */
    Paginator<Ticket> searchInsuranceFee(long companyId, TicketSearch ticketSearch, long pageNo,
            long pageSize);

    /**
     * Discount search. Unlike the ticket searches around it, it pages TicketCost rows and carries
     * a total.
     */
    PaginatorWithTotal<TicketCost> searchDiscount(long companyId, TicketSearch ticketSearch,
            long pageNo, long pageSize);

    /**
     * 返点查询
     */
    Paginator<Ticket> searchRebate(long companyId, TicketSearch ticketSearch, long pageNo,
            long pageSize);

    /**
     * 预付款查询
     */
    Paginator<Ticket> searchAdvance(long companyId, TicketSearch ticketSearch, long pageNo,
            long pageSize);

    /**
     * Advance search driven by a BillAdvanceTicketSearch in place of the general TicketSearch.
     */
    Paginator<Ticket> searchAdvanceByBillSearch(long companyId,
            BillAdvanceTicketSearch billAdvanceTicketSearch, long pageNo, long pageSize);

    /**
     * Freight search limited to the site that created the ticket.
     */
    Paginator<Ticket> searchByBillSearchInCreateSite(long companyId,
            BillFreightTicketSearch billFreightTicketSearch, long pageNo, long pageSize);

    /**
     * Freight search limited to the site that receives the freight. The method name is kept
     * exactly as declared.
     */
    Paginator<Ticket> searchByBillSearchInReveiveFreightSite(long companyId,
            BillFreightTicketSearch billFreightTicketSearch, long pageNo, long pageSize);

    /**
     * 转运费查询
     * 
     * @param companyId
     * @param ticketSearch
     * @param pageNo
     * @param pageSize
     * @return
     */
    Paginator<Ticket> searchTransferCharge(long companyId, TicketSearch ticketSearch, long pageNo,
            long pageSize);

    /**
     * Transfer charge search limited to the site that created the ticket.
     */
    Paginator<Ticket> searchTransferChargeByCreateTicketSite(long companyId,
            TicketSearch ticketSearch, long pageNo, long pageSize);

    /**
     * Freight-raising search. Like searchDiscount, it pages TicketCost rows and carries a total.
     */
    PaginatorWithTotal<TicketCost> searchFreightRaising(long companyId, TicketSearch ticketSearch,
            long pageNo, long pageSize);

    /**
     * 收取货款
     * 
     * @param companyId
     * @param ticketCharge
     */
    void receivePaymentForCargo(long companyId, TicketCharge ticketCharge);

    /**
     * 支付货款
     * 
     * @param companyId
     * @param ticketCharge
     */
    void payPaymentForCargo(long companyId, TicketCharge ticketCharge);

    /**
     * 修改应付货款
     * 
     * @param companyId
     * @param remittanceId
     * @param costId
     */
    void modifyPayPaymentForCargo(long companyId, long remittanceId, long costId);

    /**
     * Modifies the receivable payment for cargo of one cost under a remittance. It is the
     * receiving counterpart of modifyPayPaymentForCargo.
     */
    void modifyReceivePaymentForCargo(long companyId, long remittanceId, long costId);

    /**
     * Modifies the advance of one cost under a remittance.
     */
    void modifyAdvance(long companyId, long remittanceId, long costId);

    /**
     * 修改费用金额
     * 
     * @param companyId
     * @param ticketId
     * @param costType
     * @param amount
     */
    void modifyCostData(long companyId, long ticketId, CostType costType, long amount);

    /**
     * Pays the receive fee on a payment for cargo, taking the remittance, the cost and the
     * receiving company's fee row. paymentMode is a boxed Long, so the caller may pass null.
     */
    void payPaymentForCargoReceiveFee(long companyId, long remittancetId, long costId,
            long receiveCompanyFeeId, Long paymentMode);

    /**
     * Pays a receive fee as described by a PayPaymentForCargoReceive. It is an object form of
     * payPaymentForCargoReceiveFee.
     */
    void payReceive(long companyId, PayPaymentForCargoReceive payPaymentForCargoReceive);

    /**
     * 批量回单付款
     * 
     * @param companyId
     * @param batchInfo
     */
    void batchByReturnTicketPay(long companyId, BatchInfo batchInfo);

    /**
     * 修改货票（换单）
     * 
     * @param companyId
     * @param uploadTicket
     * @throws TicketException
     */
    void modifyTicket(long companyId, UploadTicket uploadTicket) throws TicketException;

    /**
     * 查询货票日志
     * 
     * @param companyId
     * @param ticketId
     * @return
     */
    List<TicketLog> queryTicketLog(long companyId, long ticketId);

    /**
     * Reads a ticket's log by its code. The companyId here is a boxed Long, unlike in
     * queryTicketLog.
     */
    List<TicketLog> queryTicketLogByTicketCode(Long companyId, String ticketCode);

    /**
     * Reads the shipper-side log of a ticket, looked up by its code.
     */
    List<TicketLog> queryShipperTicketLogByCode(long companyId, String ticketCode);

    /**
     * Payment-for-cargo search, narrowed further by a PaymentForCargoSearchStatus on top of the
     * TicketSearch.
     */
    Paginator<Ticket> searchPaymentForCargo(long companyId, TicketSearch ticketSearch,
            PaymentForCargoSearchStatus paymentForCargoSearchStatus, long pageNo, long pageSize);

    /**
     * 修改货款状态
     * 
     * @param companyId
     * @param ticketIds
     * @param paymentForCargoStatus
     */
    void modifyPaymentForCargoStatus(long companyId, List<Long> ticketIds,
            PaymentForCargoStatus paymentForCargoStatus);

    /**
     * Settles one ticket. The two flags choose whether the pick-up delivery fee and the receive
     * delivery fee are needed.
     */
    @Deprecated
    void settle(long companyId, long ticketId, boolean pickUpDeliveryFeeNecessary,
            boolean receiveDeliveryFeeNecessary) throws TicketException;

    /**
     * 根据网点编码和时间获取货票
     * 
     * @param companyId
     * @param ticketTransferCondition
     * @param method
     * @param pageNo
     * @param pageSize
     * @return
     */
    Paginator<Ticket> queryNeedTransferList(long companyId,
            TicketTransferCondition ticketTransferCondition, String method, long pageNo,
            long pageSize);

    /**
     * 查询需要中转的货票列表
     * 
     * @param companyId
     * @param conditionTemp
     * @param fromSiteName
     * @param toSiteName
     * @param pageNo
     * @param pageSize
     * @return
     */
    Paginator<Ticket> queryNeedTransferTicketList(long companyId,
            NeedTransferTicketSearch conditionTemp, String fromSiteName, String toSiteName,
            long pageNo, long pageSize);

    /**
     * Site-level form of queryNeedTransferList, returning TicketSite rows. It takes the same
     * condition and method string.
     */
    Paginator<TicketSite> queryNeedTransferListNet(long companyId,
            TicketTransferCondition ticketTransferCondition, String method, long pageNo,
            long pageSize);

   /**
     * 按货票编码查询货票的物流信息
     * 
     * @param ticketCode
     * @return
     */
    List<TicketLog> queryTicketLogByOnlyTicketCode(String ticketCode);

    /**
     * 条件批量获得调度单的物流日志list<br>
     * 条件是必填
     * 
     * @param webSearchTicketCondition
     * @return
     */
    List<TicketLog> queryTicketLogByCondition(
            WebSearchTicketCondition webSearchTicketCondition);


    /**
     * 条件批量获得调度单的list
     * 
     * @param webSearchTicketCondition
     * @return
     */
    List<TicketDetail> querySimpleDetailCondition(
        WebSearchTicketCondition webSearchTicketCondition);

    /**
     * 批量生成应收转运费
     * 
     * @param companyId
     * @param ticketIds
     */
    void batchSettleTransferFreight(long companyId, List<Long> ticketIds);

    /**
     * 应收转运费（应收货款）汇集模式
     * 
     * @param companyId
     * @param ticketIds
     */
    void batchSettleGatheringTransferFreight(long companyId, List<Long> ticketIds);

    /**
     * 批量结算运费
     * 
     * @param companyId
     * @param ticketIds
     */
    void batchSettleFreight(long companyId, List<Long> ticketIds)
            throws TicketException;

    /**
     * 批量生成预付款
     * 
     * @param companyId
     * @param ticketIds
     */
    void batchSettleAdvance(long companyId, List<Long> ticketIds);

    /**
     * 查询货票所有日志
     * 
     * @param companyId
     * @param ticketId
     * @return
     */
    List<BusinessLogInfo> queryBusinessLogInfoList(long companyId, long ticketId);

    /**
     * 换单 把某个客户在这张货票上所有的费用合并到另外一个客户的调度单上面去
     * 
     * @param companyId
     * @param shiftTicketCustomer
     */
    void shiftCustomer(long companyId, ShiftTicketCustomer shiftTicketCustomer);

}
