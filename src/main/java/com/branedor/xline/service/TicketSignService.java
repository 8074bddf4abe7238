package com.branedor.xline.service;

import com.branedor.xline.model.DateTotal;
import com.branedor.xline.model.TicketSign;

import java.util.Date;
import java.util.List;

/**
 * Service for signing tickets off.
 */
public interface TicketSignService {

    /**
     * 单票签收
     * 
     * @param ticketSign 单条货票签收
     */
    @Deprecated
    public Long sign(long companyId, TicketSign ticketSign);

    /**
     * 汇总查询待签收的调度单<br/>
     * 
     * @param companyId
     * @return
     */
    public List<DateTotal> queryWaitSignTicketTotal(long companyId);

    /**
     * 批量签收
     * 
     * @param companyId
     * @param ticketSign
     */
    public void batchSign(long companyId, TicketSign ticketSign);

    /**
     * 根据发车时间批量签收(批量到达)
     * 
     * @param companyId
     * @param startTruckTime
     */
    public void batchSignByStartTruck(long companyId, List<Date> startTruckTime);
}
