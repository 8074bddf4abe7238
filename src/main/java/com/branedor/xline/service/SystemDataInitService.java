package com.branedor.xline.service;

/**
 * 批量初始化接口
 *
 */
public interface SystemDataInitService {
    /**
     * 所有运单，运输方式根据选配车配载来修正
     */
    public void initTruckLoading();
    /**
     * 所有运单，运输方式根据选配车配载来修正
     */
    public void initTruckLoadingByCompanyId(Long companyId);
    /**
     * 删除无效散便配载单
     */
    public void deleteValidTruckLoading();





    /**
     * 发货人、收货人从运单迁移到专有库
     */
    public void moveCustomer();

    /**
     * 运单关联转单
     */
    public void updateReceiveFreightTime();

    /**
     * 发货人、收货人总运费合计修复，若有差异则以实际合计准
     */
    public void initCustomerFreightTotal();

    /**
     * IM客户端帐号创建或更新
     */
    public void initImUserList();


    /**
     * IM客户端群组创建或更新
     */
    public void initImGroupList();
    
    
    /**
     * 查看蓝页浏览次数统计
     */
    public void initBluePageViewCount();


}
