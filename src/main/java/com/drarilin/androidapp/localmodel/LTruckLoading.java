/*
 * Holds a truck-loading record as the app sees it and builds the remote calls that list and create
 * such records. The class-level RpcField names the remote TruckLoading model, and the RpcField
 * names on fields give dotted paths into it, such as myTruck.plateNumber for truckPlateNo. Each
 * static method only configures and returns an RpcOperation for the caller, with the user id from
 * UserCache as the first parameter; none of them runs the call itself.
 */
package com.drarilin.androidapp.localmodel;

import com.drarilin.androidapp.cache.UserCache;
import com.branedor.lib.rpc.ModelConverter;
import com.branedor.lib.rpc.RpcField;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcModelOperation;
import com.branedor.lib.rpc.RpcOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.xline.enums.TruckLoadingStatus;
import com.branedor.xline.model.CargoTotal;
import com.branedor.xline.model.Contract;
import com.branedor.xline.model.TruckLoading;
import com.branedor.xline.model.UploadTruckLoading;
import com.branedor.xline.service.TruckLoadingService;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@RpcField(name = "com.branedor.xline.model.TruckLoading")
public final class LTruckLoading implements Serializable {
    
    /**
     * Shared by both list queries so the remote result lists can be turned into this class; create
     * does not use it, since its callback receives a plain Long.
     */
    private static ModelConverter<LTruckLoading, TruckLoading> converter = new ModelConverter<LTruckLoading, TruckLoading>(
            LTruckLoading.class, TruckLoading.class);
    
    public long id;
    
    @RpcField(name = "myTruck.id")
    public long truckId;
    
    /**
     * 车牌号
     */
    @RpcField(name = "myTruck.plateNumber")
    public String truckPlateNo;
    
    /**
     * 司机姓名(这里一定用最后一个司机)
     */
    @RpcField(name = "myTruck.lastMyDriver.name")
    public String truckDriverName;
    
    @RpcField(name = "myTruck.buyDate")
    public Date buyDate;
    
    public long total;
    
    public TruckLoadingStatus status;
    
    @RpcField(name = "remark")
    public String remark;
    
    public CargoTotal cargoTotal;
    
    public long startTruckRouteId;
    
    public Contract contract;
    
    /**
     * 已经发车
     */
    public boolean isStartOff() {
        // A null status counts as not started; every other non-null value except NoStartOff counts
        // as started.
        return status != null && !TruckLoadingStatus.NoStartOff.equals(status);
    }
    
    @Override
    public String toString() {
        // Serves as the display text, e.g. plate A, driver B and a started status give A(B)已发车; a
        // null plate or driver prints as the text null.
        return truckPlateNo + "(" + truckDriverName + ")" + ((isStartOff()) ? "已发车" : "");
    }
    
    /**
     * 查询发车单列表(用于新建发车单时)
     * 
     * @param startTruckRouteId
     * @param callback
     */
    @SuppressWarnings("rawtypes")
    public static RpcOperation<?> getListByRoute(long startTruckRouteId,
            UIListCallBack<LTruckLoading> callback) {
        // Parameters are positional, so their order must stay user id first, then route id.
        return new RpcModelOperation<List<LTruckLoading>>(converter)
                .setService(TruckLoadingService.class)
                .setMethod("queryAvailableTruckLoadingList")
                .setParams(UserCache.getUserId(), startTruckRouteId)
                .setCallback(callback);
    }
    
    /**
     * 查询对某小票自由可以使用的发车单列表<br/>
     * 对应车线上正在运营的司机列表
     * 
     * @param ticketId
     * @param callBack
     */
    public static RpcOperation<?> getListByTicketId(Long ticketId,
            UIListCallBack<LTruckLoading> callBack) {
        // Same shape as getListByRoute, with the ticket id in second position in place of a route
        // id.
        return new RpcModelOperation<List<LTruckLoading>>(converter)
                .setService(TruckLoadingService.class)
                .setMethod("queryAvailableTruckLoadingListByTicketId")
                .setParams(UserCache.getUserId(), ticketId).setCallback(callBack);
    }
    
    /**
     * 新建发车单
     */
    public static RpcOperation<?> create(long startTruckRouteId, long truckId,
            long backPayAmount, long arrivePayAmount, long startPayAmount, String remark,
            UICallBack<Long> callback) {
        // The five caller values are packed into one UploadTruckLoading, so the remote create
        // receives the user id plus a single upload object.
        UploadTruckLoading upload = new UploadTruckLoading();
        upload.setStartTruckRouteId(startTruckRouteId);
        upload.setTruckId(truckId);
        upload.setBackPayAmount(backPayAmount);
        upload.setArrivePayAmount(arrivePayAmount);
        upload.setStartPayAmount(startPayAmount);
        upload.setRemark(remark);
        // Uses RpcInvokeOperation with no converter because the callback expects a plain Long, not
        // mapped models.
        return new RpcInvokeOperation<Long>().setService(TruckLoadingService.class)
                .setMethod("create")
                .setParams(UserCache.getUserId(), upload).setCallback(callback);
    }
}
