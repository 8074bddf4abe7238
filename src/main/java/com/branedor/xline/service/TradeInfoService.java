/*
 * Declares a company-scoped contract to post, modify, close and look up trade info records, plus
 * paged lists of latest and historical entries.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.TradeInfo;
import com.branedor.xline.model.TradeInfoCondition;
import com.branedor.xline.model.TradeInfoDetail;

public interface TradeInfoService {

    long post(long companyId, TradeInfo tradeInfo);

    void modify(long companyId, TradeInfo tradeInfo);

    /**
     * Takes only the record id, unlike modify, which takes the whole TradeInfo.
     */
    void close(long companyId, long id);

    TradeInfoDetail queryById(long companyId, long id);

    /**
     * Takes the same filter and paging arguments as queryHistory below.
     */
    Paginator<TradeInfo> queryLatest(long companyId, TradeInfoCondition tradeInfoCondition,
            long pageNo, long pageSize);

    /**
     * 查询历史交易信息
     * 
     * @param companyId
     * @return
     */
    Paginator<TradeInfo> queryHistory(long companyId, TradeInfoCondition tradeInfoCondition,
            long pageNo, long pageSize);

}
