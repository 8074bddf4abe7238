package com.branedor.xline.service;

import com.branedor.xline.model.MyTruckRequireTotal;
import com.branedor.xline.model.PaginatorWithSum;
import com.branedor.xline.model.TruckRefuse;
import com.branedor.xline.model.TruckRequire;
import com.branedor.xline.model.TruckRequireHomepage;
import com.branedor.xline.model.TruckRequireSearch;
import com.branedor.xline.model.meseage.IdentificationTips;

/**
 * Freight order service, shared by customers and drivers.
 */
public interface TruckRequireService {

    /**
     * 查询未支付订单的ID
     * 
     * @param companyId
     * @return
     */
    Long getNotPayOrderId(long companyId);
    /**
     * 统计待支付的订单
     * 
     * @param companyId
     * @return
     */
    Long countNotPayOrder(long companyId);

    /**
     * 派遣司机
     * 
     * @param truckRequireId
     * @param driverName
     */
    void dispatchDriver(Long truckRequireId, String driverName);

    /**
     * 到达发货地
     * 
     * @param companyId
     * @param truckRequireId
     */
    void arrivalFrom(long companyId, Long truckRequireId);

    /**
     * 到达收货地
     * 
     * @param companyId
     * @param truckRequireId
     */
    void arrivalTo(long companyId, Long truckRequireId);
    /**
     * 发送消息
     * 
     * @param companyId
     * @param reason
     * @param code
     * @param id
     */
    void sendMessage(long companyId, String reason, String code, Long id);

    /**
     * 确认收货功能
     * @param companyId
     * @param truckRequireId
     */
    void confirmReceipt(long companyId, Long truckRequireId);

    /**
     * 催货
     * 
     * @param companyId
     * @param truckRequireId
     */
    void urgeReceipt(long companyId, Long truckRequireId);

    /**
     * 查询顾客的订单列表
     * 
     * @param companyId
     * @param truckRequireSearch
     * @param pageNo
     * @param pageSize
     * @return
     */
    PaginatorWithSum<TruckRequire, Long> queryTruckRequireByStatus(long companyId,
            TruckRequireSearch truckRequireSearch, long pageNo, long pageSize);

    /**
     * 查询货源列表
     * 
     * @param companyId
     * @param truckRequireSearch
     * @param pageNo
     * @param pageSize
     * @return
     */
    PaginatorWithSum<TruckRequire, Long> queryTruckRequireByStatusByDriver(long companyId,
            TruckRequireSearch truckRequireSearch, long pageNo, long pageSize);

    /**
     * 司机查询我的订单
     * 
     * @param companyId
     * @param poolId
     * @param pageSize
     * @return
     */
    MyTruckRequireTotal queryMyTruckRequireByDriver(long companyId, long poolId, long pageSize);

    /**
     * 顾客查询订单页面的统计信息
     * 
     * @param companyId
     * @param userId
     * @param pageNo
     * @return
     */
    MyTruckRequireTotal queryMyTruckRequire(long companyId, long userId, long pageNo);


    /**
     * 查询所有的货运订单
     * 
     * @param companyId
     * @param userId
     * @return
     */
    PaginatorWithSum<TruckRequire, Long> queryAllTruckRequire(long companyId, long userId);


    /**
     * 货运预约
     * 
     * @param companyId
     * @param require
     */
    Long submitTruckRequire(long companyId, TruckRequire require);

    /**
     * 通过订单id查询订单详情
     * 
     * @param companyId
     * @param truckRequire 订单ID
     * @return
     */
    TruckRequire queryByTruckRequireId(long companyId, Long truckRequire);

    /**
     * 顾客删除订单
     * 
     * @param companyId
     * @param truckRequire
     */
    void removeTruckRequireByCompany(long companyId, TruckRefuse truckRequire);

    /**
     * 抢货源，拒绝或同意
     * 
     * @param companyId
     * @param truckRefuse
     */
    void removeTruckRequireByDriver(long companyId, TruckRefuse truckRefuse);

    /**
     * 查询货运营运主页信息
     * 
     * @param companyId
     * @return
     */
    TruckRequireHomepage queryTruckRequireHomepage(long companyId);

    /**
     * 货源营运提示
     * 
     * @return
     */
    public IdentificationTips promptInformation(long companyId);

    /**
     * 发车--车辆行驶
     * 
     * @param companyId
     * @param truckRequireId
     */
    void truckStart(long companyId, Long truckRequireId);
}
