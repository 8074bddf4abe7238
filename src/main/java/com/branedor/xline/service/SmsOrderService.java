package com.branedor.xline.service;

import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.SmsOrder;

/**
 * 短信订单相关服务
 *
 */
public interface SmsOrderService {
    /**
     *查询短信订单
     * @param companyId
     * @param cid
     * @param pageIndex
     * @param pageSize
     * @return
     */
    Paginator<SmsOrder> querySmsOrder(long companyId, long cid, int pageIndex, int pageSize);

}
