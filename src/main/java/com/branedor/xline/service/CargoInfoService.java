/*
 * Declares cargo info operations: release and repost, lists and searches, matching and route
 * subscription, grabbing and trading, cancellation steps, truck-loading payments, complaints,
 * exports and analysis. Most methods take a primitive long userId first; the statistics, export
 * and analysis calls take a siteId instead, and queryDepositByType and queryLocationByCompnayId
 * take neither. Paged lookups take pageNo and pageSize as longs and return a Paginator or a
 * PaginatorWithSum.
 */
package com.branedor.xline.service;

import com.branedor.xline.enums.CargoInfoStatus;
import com.branedor.xline.model.CargoCancel;
import com.branedor.xline.model.CargoInfo;
import com.branedor.xline.model.CargoInfoAnalysis;
import com.branedor.xline.model.CargoInfoCondition;
import com.branedor.xline.model.CargoInfoDetail;
import com.branedor.xline.model.CargoInfoReminderTotal;
import com.branedor.xline.model.CargoInfoSearch;
import com.branedor.xline.model.CargoInfoStatistics;
import com.branedor.xline.model.LogisticsCompany;
import com.branedor.xline.model.LogisticsCompanyForBusiness;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.PaginatorWithSum;
import com.branedor.xline.model.Route;
import com.branedor.xline.model.WebLocation;

import java.util.Date;
import java.util.List;


public interface CargoInfoService {

    CargoInfoDetail queryDetailById(long userId, long cargoInfoId);

    void deleteRoute(long userId, Route route);

    Paginator<CargoInfo> queryHistory(long userId, CargoInfoStatus status, long pageNo, long pageSize);

    LogisticsCompany queryByToCode(long userId, String toCode);



      /**
       * Both truck-loading payments take a picture String; the appointed variant adds an accountId
       * passed as a String rather than a long.
       */
      void truckLoadingPayment(long userId, long cargoInfoId,String picture);

      void truckLoadingAppointPayment(long userId, long cargoInfoId,String picture,String accountId);

    /**
     * Takes only a deposit type String, with no user id, and returns a boxed Long.
     */
    Long queryDepositByType(String depositType);

    void undoRelease(long userId, long cargoInfoId);

    /**
     * Unlike queryDetailById, it takes a threadCargoInfoId and an origin String besides the user
     * id.
     */
    CargoInfoDetail searchDetailById(long userId, long threadCargoInfoId, String origin);

    void reminderPay(long userId, long cargoInfoId);

    Paginator<CargoInfo> queryMatchList(long userId, long pageNo, long pageSize);

    Paginator<CargoInfo> querySubscibeMatchList(long userId, long pageNo, long pageSize);

    Paginator<CargoInfo> queryCargoInfoList(long userId, CargoInfoCondition cargoInfoCondition, long pageNo, long pageSize);

    void subscibeRoute(long userId, Route route);

    /**
     * Deprecated; searchMyCargoInfoListByStatus takes a CargoInfoSearch filter and returns a
     * PaginatorWithSum whose sum is a Long.
     */
    @Deprecated
    Paginator<CargoInfo> searchMyCargoInfoList(long userId, long pageNo, long pageSize);

    PaginatorWithSum<CargoInfo, Long> searchMyCargoInfoListByStatus(long userId, CargoInfoSearch cargoInfoSearch,
            long pageNo, long pageSize);

    CargoInfoReminderTotal queryReminderTotal(long userId);

    void complain(long userId, long cargoInfoId, String content, String range);

    void close(long userId, long cargoInfoId);

    Paginator<CargoInfo> searchPlatformList(long userId, CargoInfoCondition cargoInfoCondition, long pageNo, long pageSize);

    Paginator<CargoInfo> searchMyFollowList(long userId, long pageNo, long pageSize);

    /**
     * Deprecated, as are grabOrder, queryById, post and releaseOrder below; grabCargo and
     * releaseCargo take a CargoInfo model with a remark String.
     */
    @Deprecated
    Paginator<CargoInfo> searchMyGrabCargoInfoList(long userId, long pageNo, long pageSize);

    void grabCargo(long userId, CargoInfo cargoInfo, String remark);

    @Deprecated
    void grabOrder(long userId, Long cargoInfoId, Long siteId);

    @Deprecated
    CargoInfo queryById(long userId, long cargoInfoId);

    @Deprecated
    long post(long userId, CargoInfo cargoInfo);

    /**
     * Returns a boxed Long, while the deprecated post returns a primitive long.
     */
    Long releaseCargo(long userId, CargoInfo cargoInfo, String remark);

    void rePost(long userId, long cargoInfoId);


    List<Route> queryRouteList(long userId);

    @Deprecated
    Long releaseOrder(long userId, CargoInfo cargoInfo);

    void trade(long userId, long cargoInfoId);

    /**
     * applyCargoCancel takes a CargoCancel model, while the undo, confirm and refuse steps take a
     * cargo info id; only confirmCargoCancel takes that id as a boxed Long.
     */
    void applyCargoCancel(long userId, CargoCancel cargoCancel);

    void undoFriendCancel(long userId, long cargoInfoId);

    void confirmCargoCancel(long userId, Long cargoInfoId);

    void refuseFriendCancel(long userId, long cargoInfoId);

    /**
     * The site-keyed calls differ in id type: this and queryCargoInfoAnalysis take a boxed Long
     * siteId, and queryMyCargoInfoListByStatus takes a primitive long.
     */
    String exportCargoInfoStatistics(Long siteId, CargoInfoSearch cargoInfoSearch);

    PaginatorWithSum<CargoInfo, CargoInfoStatistics> queryMyCargoInfoListByStatus(long siteId,
            CargoInfoSearch cargoInfoSearch, long pageNo, long pageSize);

    List<CargoInfoAnalysis> queryCargoInfoAnalysis(Long siteId, Date from, Date to);

    List<WebLocation> queryLocationByCompnayId(long id);

    /**
     * Takes companyId as a String, a from and to Date pair, and a keyword String.
     */
    LogisticsCompanyForBusiness queryLogisticsCompanyForBusiness(long userId, String companyId, Date from, Date to,String keyword);
    
    Paginator<CargoInfo> queryFrozeCargoInfoList(long userId,long pageNo,long pageSize);
    
       
}
