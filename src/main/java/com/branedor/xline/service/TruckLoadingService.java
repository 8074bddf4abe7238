package com.branedor.xline.service;

import com.branedor.xline.enums.TruckLoadingStatus;
import com.branedor.xline.enums.TruckLoadingType;
import com.branedor.xline.exception.TruckLoadingException;
import com.branedor.xline.model.Contract;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Route;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketSite;
import com.branedor.xline.model.TicketTotal;
import com.branedor.xline.model.TruckLoading;
import com.branedor.xline.model.TruckLoadingSearch;
import com.branedor.xline.model.TruckLoadingTicketCondition;
import com.branedor.xline.model.TruckLoadingTotal;
import com.branedor.xline.model.TruckLoadingTotalAmount;
import com.branedor.xline.model.UploadTruckLoading;

import java.util.Date;
import java.util.List;

/**
 * 配载
 * 
 */
public interface TruckLoadingService {


    /**
     * 查询可用发车计划
     * 
     * @param companyId 当前公司ID
     * @param siteId 当前网点ID
     * @return
     */
    List<TruckLoading> queryAvailableTruckLoadingList(long companyId, long siteId);

    /**
     * 根据货票查询可用配载单
     * 
     * @param companyId 当前公司ID
     * @param ticketId 货票ID
     * @return
     */
    List<TruckLoading> queryAvailableTruckLoadingListByTicketId(long companyId, long ticketId);

    /**
     * 创建配载单
     * 
     * @param companyId
     * @param truckLoadingUpload
     * @return
     * @throws TruckLoadingException
     */
    long create(long companyId, UploadTruckLoading truckLoadingUpload)
            throws TruckLoadingException;

    /**
     * 配载单发车
     * 
     * @param companyId
     * @param truckLoadingId
     * @throws TruckLoadingException
     */
    void start(long companyId, long truckLoadingId)
            throws TruckLoadingException;

    /**
     * 编辑已发车的某一个车次的数据
     * 
     * @param companyId
     * @param truckLoading
     */
    void modifyTruckLoading(long companyId, TruckLoading truckLoading);

    /**
     * 生成合同
     * 
     * @param companyId
     * @param upload
     * @throws TruckLoadingException
     */
    void generatorContract(long companyId, Contract upload)
            throws TruckLoadingException;

    /**
     * 已发车配载单修改发货信息
     * 
     * @param companyId
     * @param contract
     */
    void modifyDelivery(long companyId, Contract contract);

    /**
     * 根据创建时间范围查询配载单列表
     * 
     * @param companyId
     * @param siteId
     * @param startDate
     * @param endDate
     * @param pageNo
     * @param pageSize
     * @return 配载单列表
     */
    Paginator<TruckLoading> queryStartTruckLoadingList(long companyId, Long siteId,
            Date startDate, Date endDate, long pageNo, long pageSize);

    /**
     * 查询配载单详细货票列表
     * 
     * @param companyId
     * @param trunkLoadingId
     * @param currentSiteId
     * @param pageNo
     * @param pageSize
     * @return 配载单下货票详细列表
     */
    Paginator<Ticket> queryTicketListByTruckLoadingId(long companyId, long trunkLoadingId,
            Long currentSiteId, long pageNo, long pageSize);


    /**
     * 按条件查询可配载的货票
     * 
     * @param companyId
     * @param condition
     * @param pageNo
     * @param pageSize
     * @return 待分配的货票列表
     */
    Paginator<Ticket> queryTicketListByCondition(long companyId,
            TruckLoadingTicketCondition condition, long pageNo, long pageSize);

    /**
     * Site-level form of queryTicketListByCondition, returning TicketSite rows. The condition and
     * paging are the same.
     */
    Paginator<TicketSite> queryTicketListByConditionNet(long companyId,
            TruckLoadingTicketCondition condition, long pageNo, long pageSize);

    /**
     * 查询待点货确认的货票
     * 
     * @param companyId 当前公司ID
     * @param trunkLoadingId 配载单ID
     * @param ticketId 当前货票
     * @return
     */
    List<Ticket> queryWaitCheckTicketListById(long companyId, long trunkLoadingId,
            Long ticketId);


    /**
     * 配载货票
     * 
     * @param companyId
     * @param truckLoadingId
     * @param ticketList
     * @param message
     * @throws TruckLoadingException
     */
    void load(long companyId, long truckLoadingId, List<Long> ticketList, List<Long> message)
            throws TruckLoadingException;

    /**
     * 修改货票上的配载ID
     * 
     * @param companyId
     * @param id
     */
    void loadTicket(long companyId, long id);

    /**
     * 查询待点货确认的配载单
     * 
     * @param companyId 当前公司ID
     * @return
     */
    List<TruckLoading> queryWaitCheckTruckLoadingList(long companyId);

    /**
     * 按状态查询配载单列表
     * 
     * @param companyId
     * @param status
     * @return 配载单列表
     */
    List<TruckLoading> queryTruckLoadingList(long companyId, TruckLoadingStatus status);

    /**
     * 查询当前日期
     * 
     * @return
     */
    Date queryNowDate();


    /**
     * 查询配载单总运费，总颗数
     * 
     * @param companyId
     * @param truckLoadingIdList
     * @return
     */
    @Deprecated
    TruckLoadingTotalAmount queryTotalAmountByTruckLoadingList(long companyId,
            List<Long> truckLoadingIdList);

    /**
     * 按货票查询总运费，总颗数
     * 
     * @param companyId
     * @param ticketIdList
     * @return
     */
    @Deprecated
    TruckLoadingTotalAmount queryTotalAmountByTicketList(long companyId, List<Long> ticketIdList);


    /**
     * 导出货票汇总
     * 
     * @param companyId
     * @param truckLoadingIdList
     * @return
     */
    @Deprecated
    String queryTicketTotalByTicketIdListExport(long companyId, List<Long> truckLoadingIdList);

    /**
     * 打印货票汇总
     * 
     * @param companyId
     * @param truckLoadingIdList
     * @return
     */
    List<String> queryTicketTotalByTicketIdListPrint(long companyId, List<Long> truckLoadingIdList);

    /**
     * 查询选货汇总
     * 
     * @param companyId
     * @param truckLoadingId
     * @param currentSiteId
     * @return
     */
    TicketTotal queryTotal(long companyId, long truckLoadingId, Long currentSiteId);

    /**
     * 导出配载单汇总
     * 
     * @param companyId
     * @param truckLoadingIdList
     * @return
     */
    @Deprecated
    String queryTruckLoadingTotalExport(long companyId, List<Long> truckLoadingIdList);

    /**
     * 打印配载单汇总
     * 
     * @param companyId
     * @param truckLoadingIdList
     * @return
     */
    List<String> queryTruckLoadingTotalPrint(long companyId, List<Long> truckLoadingIdList);

    /**
     * 查询配载单 总额
     * 
     * @param companyId
     * @param trunkLoadingId
     * @param currentSiteId
     * @return
     */
    TruckLoadingTotal queryTruckLoadingTotal(long companyId, long trunkLoadingId,
            Long currentSiteId);

    /**
     * 按类型查询配载单下的货票list
     * 
     * @param companyId
     * @param truckLoadingIdList
     * @param type
     * @param pageNo
     * @param pageSize
     * @return
     */

    Paginator<Ticket> queryTypeTicketListByTruckLoadingList(long companyId,
            List<Long> truckLoadingIdList, TruckLoadingType type, long pageNo, long pageSize);

    /**
     * Pages tickets of one TruckLoadingType, chosen from the given ticket ids. It is the
     * ticket-list counterpart of queryTypeTicketListByTruckLoadingList.
     */
    Paginator<Ticket> queryTypeTicketListByTicketList(long companyId, List<Long> ticketIdList,
            TruckLoadingType type, long pageNo, long pageSize);

    /**
     * Pages truck loadings that match a TruckLoadingSearch. searchTruckLoadingListBySearch takes
     * the same arguments but serves the search page.
     */
    Paginator<TruckLoading> queryTruckLoadingListBySearch(long companyId,
            TruckLoadingSearch truckLoadingSearch, long pageNo, long pageSize);

    /**
     * 查询搜索页面的配载单列表
     *
     * @param companyId
     * @param truckLoadingSearch
     * @param pageNo
     * @param pageSize
     * @return
     */
    Paginator<TruckLoading> searchTruckLoadingListBySearch(long companyId,
            TruckLoadingSearch truckLoadingSearch, long pageNo, long pageSize);

    /**
     * Totals the freight amount of one truck loading. The id is a boxed Long, so the caller may
     * pass null.
     */
    TruckLoadingTotalAmount searchTotalAmountByTicketList(long companyId, Long truckLoadingId);

    /**
     * 导出配载单的货票汇总
     * 
     * @param companyId
     * @param truckLoadingId
     * @return
     */
    String searchTicketTotalByTicketIdListExport(long companyId, Long truckLoadingId);

    /**
     * 导出搜索查询结果
     * 
     * @param companyId
     * @param truckLoadingSearch
     * @return
     */
    String searchTruckLoadingTotalExport(long companyId, TruckLoadingSearch truckLoadingSearch);

    /**
     * 按查询条件汇总配载单总额
     * 
     * @param companyId
     * @param truckLoadingSearch
     * @return
     */
    TruckLoadingTotalAmount searchTotalAmountByTruckLoadingList(long companyId,
            TruckLoadingSearch truckLoadingSearch);

    /**
     * 更改发车时间
     * 
     * @param companyId
     * @param truckLoadingId
     * @param startTruckDate
     */
    void startCar(long companyId, long truckLoadingId, Date startTruckDate)
            throws TruckLoadingException;

    /**
     * 按路由创建配载单
     * 
     * @param companyId
     * @param debug
     * @param route
     * @return
     * @throws TruckLoadingException
     */
    @Deprecated
    long createTruckLoading(long companyId, Long debug, Route route) throws TruckLoadingException;
}
