package com.branedor.xline.service;

import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.TicketAbnormal;
import com.branedor.xline.model.UploadTicketAbnormal;

/**
 * 
 * 异常运单相关
 *
 */
public interface TicketAbnormalService {

    /**
     * 创建异常单
     * @param companyId
     */
    public long createAbnormal(long companyId, UploadTicketAbnormal abnormal);
    
    /**
     * 异常单处理
     * @param companyId
     */
    public void modifyAbnormal(long companyId, UploadTicketAbnormal abnormal);
    
    /**
     * 查询异常单列表
     * @param companyId
     */
    public Paginator<TicketAbnormal> queryTicketAbnormal(long companyId, long modifyStatus, long ticketId);
    
}
