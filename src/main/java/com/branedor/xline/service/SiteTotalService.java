package com.branedor.xline.service;

import com.branedor.xline.enums.BackTicketStatus;
import com.branedor.xline.model.FromToSiteTotal;
import com.branedor.xline.model.SiteTotal;

import java.util.List;

/**
 * Per-site counts for one company. Each query covers one pending state (arrived or awaiting
 * pickup, load supervision, truck assignment, signing, transfer, returned ticket), so callers
 * needing several states make one call per state.
 */
public interface SiteTotalService {

    /**
     * 按照站点统计到达本站/待提货数量列表
     *
     * @return
     */
    List<SiteTotal> queryStoreTotal(long companyId);

    /**
     * 待监装数量
     * @param companyId
     * @return
     */
    List<SiteTotal> queryStoreTotalForWaitLoad(long companyId);
    /**
     * 按照站点统计待转单种类 转单金额
     *
     * @param companyId
     * @return
     */
    @Deprecated
    List<SiteTotal> queryStoreTotalForTransfer(long companyId);
    /**
     * 待配车数量
     * @param companyId
     * @return
     */
    List<SiteTotal> queryStoreTotalForWaitStart(long companyId);
    /**
     * 待签收数量
     * @param companyId
     * @return
     */
    List<SiteTotal> queryStoreTotalForWaitSign(long companyId);
    /**
     * 待转单数量
     * @param companyId
     * @return
     */
    List<SiteTotal> queryStoreTotalForWaitTransfer(long companyId);
    /**
     * 退票不同状态
     * @param companyId
     * @return
     */
    List<SiteTotal> queryStoreTotaForBackTicket(long companyId, BackTicketStatus backTicketStatus);

    /**
     * 按手机连锁店来源起运地目的地统计票数
     * @param companyId
     * @return
     */
    List<FromToSiteTotal>  queryRouteTotalOfAllTicket(long companyId);
}
