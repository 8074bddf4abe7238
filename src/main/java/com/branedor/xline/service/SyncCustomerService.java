package com.branedor.xline.service;

import com.branedor.xline.model.CustomerInfo;
import com.branedor.xline.model.SyncCustomer;

import java.util.Date;
import java.util.List;

/**
 * Pulls shipper and consignee records for sync to the phone client. A pull by last update time is
 * meant to be followed by cancelSyncCustomer for each record to clear its sync flag. Keyword and
 * pagination queries return a SyncCustomer wrapper rather than a list, which by the doc comments
 * also carries pulled and total counts.
 */
public interface SyncCustomerService {
    /**
     * 按照最近修改时间拉取
     *
     * @param companyId
     * @param lastUpdateTime
     * @return SyncCustomer
     */
    public SyncCustomer queryByLastUpdateTime(long companyId, Date lastUpdateTime);

    /**
     * 同步完成，清空标志
     *
     * @param companyId
     * @param customerId void
     */
    public void cancelSyncCustomer(long companyId, long customerId);

    /**
     * 按照id批量同步 并通知手机端 非参数完整
     *
     * @param customerId
     * @return SyncCustomer
     */
    public SyncCustomer queryByCustomerIdList(long companyId, List<Long> customerId);

    /**
     * 按照关键字删选收货人
     *
     * @param companyId
     * @param keyword
     * @return SyncCustomer
     */
    public SyncCustomer queryConsigneeBykeyword(long companyId, String keyword, long pageIndex, long pageSize);

    /**
     * 按照关键字删选发货人
     *
     * @param companyId
     * @param keyword
     * @return SyncCustomer
     */
    public SyncCustomer queryShipperBykeyword(long companyId, String keyword, long pageIndex, long pageSize);

    /**
     * 已拉取数量和数量合计
     *
     * @param companyId
     * @param pageIndex
     * @param pageSize
     * @return SyncCustomer
     */
    public SyncCustomer queryPaginationByLastUpdateTime(long companyId, long pageIndex, long pageSize);

    /**
     * 获取发货人/收货人最近更新的联系方式
     * @param companyId
     */
    public List<CustomerInfo> queryCustomerInfoLastUpdateTime(long companyId);
    
}
