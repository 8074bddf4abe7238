package com.branedor.xline.service;

import com.branedor.xline.model.Bill;
import com.branedor.xline.model.CloseBill;
import com.branedor.xline.model.CloseBillReport;
import com.branedor.xline.model.OpenPayableTicket;
import com.branedor.xline.model.OpenReceivableTicket;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.StatisticalReportCondition;
import com.branedor.xline.model.StatisticalReportTicket;
import com.branedor.xline.model.Ticket;

import java.util.List;

/**
 * 报表
 */
public interface StatisticalReportService {

    /**
     * 查询运单统计列表
     *
     * @param companyId
     * @param condition
     * @return
     */
    public Paginator<Ticket> queryTicketReporvouchertList(long companyId, String skey, String sv,
        StatisticalReportCondition condition, long pageIndex, long pageSize);

    /**
     * 查询运单报表列表
     *
     * @param companyId
     * @param condition
     * @return Paginator<Ticket>
     */
    public Paginator<Ticket> queryTicketReportList(long companyId, StatisticalReportCondition condition, long pageIndex, long pageSize);

    /**
     * 查询已开单的应收运单
     *
     * @param companyId
     * @param condition
     * @return Paginator<OpenReceivableTicket>
     */
    public Paginator<OpenReceivableTicket> queryOpenReceivableTicketList(long companyId, StatisticalReportCondition condition, long pageIndex,
            long pageSize);

    /**
     * 查询已开单的应收运单合计
     *
     * @param companyId
     * @param condition
     * @return
     */
    public List<StatisticalReportTicket> queryOpenReceivableTicketReport(long companyId, StatisticalReportCondition condition);

    /**
     * 已开单的应收运单打印
     *
     * @param companyId
     * @param condition
     */
    public List<String> queryOpenReceivableTicketListPrint(long companyId, StatisticalReportCondition condition);

    /**
     * 已开单的应收运单导出
     *
     * @param companyId
     * @param condition
     * @return String
     */
    public String queryOpenReceivableTicketListExport(long companyId, StatisticalReportCondition condition);

    /**
     * 查询已开单的应付款运单
     *
     * @param companyId
     * @param condition
     * @return Paginator<OpenPayableTicket>
     */
    public Paginator<OpenPayableTicket> queryOpenPayableTicketList(long companyId, StatisticalReportCondition condition, long pageIndex, long pageSize);

    /**
     * 查询已开单的应付款运单合计
     *
     * @param companyId
     * @param condition
     * @return
     */
    public List<StatisticalReportTicket> queryOpenPayableTicketReport(long companyId, StatisticalReportCondition condition);

    /**
     * 已开单的应付款运单打印
     *
     * @param companyId
     * @param condition
     */
    public List<String> queryOpenPayableTicketListPrint(long companyId, StatisticalReportCondition condition);

    /**
     * 已开单的应付款运单导出
     *
     * @param companyId
     * @param condition
     * @return String
     */
    public String queryOpenPayableTicketListExport(long companyId, StatisticalReportCondition condition);

    /**
     * 查询已收款运单合计
     *
     * @param companyId
     * @param condition
     * @return CloseBillReport
     */
    public CloseBillReport queryCloseBillReport(long companyId, StatisticalReportCondition condition);

    /**
     * 查询已收款运单列表
     *
     * @param companyId
     * @param condition
     * @return Paginator<CloseBill>
     */
    public Paginator<CloseBill> queryCloseBillList(long companyId, StatisticalReportCondition condition, long pageIndex, long pageSize);

    /**
     * 已收款运单打印
     *
     * @param companyId
     * @param condition
     */
    public List<String> queryCloseBillListPrint(long companyId, StatisticalReportCondition condition);

    /**
     * 已收款运单导出
     *
     * @param companyId
     * @param condition
     */
    public String queryCloseBillListExport(long companyId, StatisticalReportCondition condition);

    /**
     * 账单报表
     * @param companyId
     * @param condition
     * @return
     */
    public Paginator<Bill> queryBillReportList(long companyId,StatisticalReportCondition condition, long pageIndex, long pageSize);
}
