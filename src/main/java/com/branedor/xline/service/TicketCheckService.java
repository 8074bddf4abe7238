package com.branedor.xline.service;

import com.branedor.xline.model.DateTotal;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.UploadTicketAbnormal;

import java.util.Date;
import java.util.List;

/**
 * 运单核查相关接口
 *
 */
public interface TicketCheckService {
    /**
     * 异常运单核查
     * @param companyId
     */
    public void checkAbnormalTicket(long companyId, UploadTicketAbnormal abnormal);
    
    /**
     * 正常运单批量核查
     * @param companyId
     */
    public void checkNormalTicket(long companyId, List<Long> ticketIdList, Long checkStatus);
    
    
    /**
     * 发车单自动批量核查
     * @param companyId
     */
    public void batchCheckByStartTruck(long companyId, List<Date> startTimeList);
    
    /**
     * 核查列表查询
     * @param companyId
     * @param pageIndex
     * @param pageSize
     * @return
     */
    public Paginator<Ticket> queryWaitCheckTicket(long companyId, Long status, long pageIndex, long pageSize);
    
    /**
     * 待核单合计（批量操作用，去除status）
     * @param companyId
     * @return
     */
    public List<DateTotal> queryWaitCheckTicketTotal(long companyId);
    
    
}
