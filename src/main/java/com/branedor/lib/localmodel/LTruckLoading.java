/*
 * Holds a client-side truck loading (配载) record and builds RPC operations against
 * TruckLoadingService to list loadings, create one and generate its contract. The shared converter
 * maps between this class and the server TruckLoading model through the @RpcField paths, so nested
 * values such as the truck's plate number and the last driver's name become plain fields here.
 * Each static method sets the service, the method name, the parameters (always led by the cached
 * user id) and the callback, then returns the configured RpcOperation.
 */
package com.branedor.lib.localmodel;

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

/**
 * 配载生成的车辆
 *
 */
@RpcField(name = "com.branedor.xline.model.TruckLoading")
public final class LTruckLoading implements Serializable {

    private static ModelConverter<LTruckLoading, TruckLoading> converter = new ModelConverter<LTruckLoading, TruckLoading>(LTruckLoading.class, TruckLoading.class);

    public long id;
    public long startTruckRouteId;
    /**
     * 配载车的ID
     */
    @RpcField(name = "myTruck.id")
    public long truckId;
    /**
     * 配载车的车牌号
     */
    @RpcField(name = "myTruck.plateNumber")
    public String truckPlateNo;
    /**
     * 配载车的车辆购买日期
     */
    @RpcField(name = "myTruck.buyDate")
    public Date buyDate;
    /**
     * 配载车司机姓名
     */
    @RpcField(name = "myTruck.lastMyDriver.name")
    public String truckDriverName;
    public CargoTotal cargoTotal;
    public long total;
    /**
     * A null status counts as not started off in isStartOff.
     */
    public TruckLoadingStatus status;
    @RpcField(name = "remark")
    public String remark;

    /**
     * 是否已经发车
     */
    public boolean isStartOff() {
        // Started off means any known status other than NoStartOff, so a record with no status
        // never gets the 已发车 label in toString.
        return status != null && !TruckLoadingStatus.NoStartOff.equals(status);
    }

    @Override
    public String toString() {
        // Builds text such as X(Y)已发车 for plate X and driver Y on a departed truck, or X(Y)
        // otherwise; StringBuilder appends a null plate or driver name as the text null.
        return new StringBuilder().append(truckPlateNo)
                .append("(").append(truckDriverName).append(")")
                .append(isStartOff() ? "已发车" : "").toString();
    }

    public static RpcOperation<?> getListByRoute(long startTruckRouteId, UIListCallBack<LTruckLoading> callback) {
        // Sends the current user id from UserCache ahead of the route id; the resulting list
        // reaches the callback after conversion by the shared converter.
        return new RpcModelOperation<LTruckLoading>(converter).setService(TruckLoadingService.class)
                .setMethod("queryAvailableTruckLoadingList")
                .setParams(UserCache.getUserId(), startTruckRouteId)
                .setCallback(callback);
    }

    /**
     * ticketId is a boxed Long and goes into setParams as is, next to the cached user id.
     */
    public static RpcOperation<?> getListByTicketId(Long ticketId, UIListCallBack<LTruckLoading> callBack) {
        return new RpcModelOperation<LTruckLoading>(converter).setService(TruckLoadingService.class)
                .setMethod("queryAvailableTruckLoadingListByTicketId")
                .setParams(UserCache.getUserId(), ticketId)
                .setCallback(callBack);
    }

    public static RpcOperation<?> generatorContract(LTruckLoading entity, long backPayAmount, long arrivePayAmount, long startPayAmount,
                                                   String remark, UICallBack<Void> callback) {
        // Only the loading id and truck id come from the entity; the three payment amounts and the
        // remark come from the caller.
        Contract contract = new Contract();
        contract.setTruckLoadingId(entity.id);
        contract.setTruckId(entity.truckId);
        contract.setBackPayAmount(backPayAmount);
        contract.setArrivePayAmount(arrivePayAmount);
        contract.setStartPayAmount(startPayAmount);
        contract.setRemark(remark);

        // Uses RpcInvokeOperation instead of the model operation, so no converter is involved and
        // the callback receives Void.
        return new RpcInvokeOperation<Void>().setService(TruckLoadingService.class)
                .setMethod("generatorContract")
                .setParams(UserCache.getUserId(), contract)
                .setCallback(callback);

    }

    public static RpcOperation<?> create(long startTruckRouteId, long truckId, long backPayAmount,
                                         long arrivePayAmount, long startPayAmount, String remark,UICallBack<Long> callback) {
        // Unlike generatorContract, this starts from raw route and truck ids instead of an
        // existing LTruckLoading and wraps them with the payment amounts in an UploadTruckLoading.
        UploadTruckLoading upload = new UploadTruckLoading();
        upload.setStartTruckRouteId(startTruckRouteId);
        upload.setTruckId(truckId);
        upload.setBackPayAmount(backPayAmount);
        upload.setArrivePayAmount(arrivePayAmount);
        upload.setStartPayAmount(startPayAmount);
        upload.setRemark(remark);
        // The callback receives the Long result of the service's create method.
        return new RpcInvokeOperation<Long>().setService(TruckLoadingService.class)
                .setMethod("create")
                .setParams(UserCache.getUserId(), upload)
                .setCallback(callback);
    }
}
