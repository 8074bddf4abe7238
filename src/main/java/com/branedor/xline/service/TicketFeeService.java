package com.branedor.xline.service;

import com.branedor.xline.model.PaginatorWithSum;
import com.branedor.xline.model.TicketFee;
import com.branedor.xline.model.TicketFeeBuss;
import com.branedor.xline.model.TicketFeeQuery;

import java.util.List;

/**
 * 运单费用相关操作接口
 */
public interface TicketFeeService {

    /**
     * 根据运单ID查运单费用记录信息
     *
     * @param ticketId
     * @param companyId
     * @return Long
     */
    public Long queryTicketFeeBalById(Long ticketId, long companyId);

    /**
     * 根据运单ID 根据businesstype分类查询费用（按金额） 已计费
     *
     * @param ticketId
     * @param companyId
     * @return List<TicketFeeBuss>
     */
    public List<TicketFeeBuss> queryTicketBussTypeFee(Long ticketId, long companyId);

    /**
     * 根据运单id 查询运回类型的运费
     *
     * @param ticketId
     * @param companyId
     * @return
     */
    public Long queryTicketBussTypeReceiveGoodsMoneyPay(Long ticketId, long companyId);

    /**
     * 分页+费用小计+收发权限过滤
     *
     * @param ticketId
     * @param ticketFeeQuery
     * @param pageIndex
     * @param pageSize
     */
    public PaginatorWithSum<TicketFee, Long> queryTicketFeeList(Long ticketId, TicketFeeQuery ticketFeeQuery, long pageIndex, long pageSize);
}
