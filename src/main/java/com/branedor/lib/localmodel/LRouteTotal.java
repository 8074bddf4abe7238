/*
 * Holds route totals per destination and builds remote calls on BluePageService that return them.
 * Each static factory returns an RpcOperation that is configured but not started; the caller
 * executes it. Calls that produce LRouteTotal go through the shared LocalConverter. The converter
 * maps each RouteTotal and, when toCode is set, looks up toCityName in the local city database.
 * Most factories attach the app cache with a lifetime of 60*60*24*7 = 604800, which is the number
 * of seconds in seven days.
 */
package com.branedor.lib.localmodel;

import android.text.TextUtils;

import com.branedor.app.ZxrApp;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.ModelConverter;
import com.branedor.lib.rpc.RpcField;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcModelOperation;
import com.branedor.lib.rpc.RpcOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.xline.enums.LocationLevelDefine;
import com.branedor.xline.model.InProvinceRouteTotal;
import com.branedor.xline.model.RouteTotal;
import com.branedor.xline.service.BluePageService;

import java.io.Serializable;

/**
 * 线路统计，按目的地汇总跑线总数。部分查询结果缓存1周。
 */
@RpcField(name = "com.branedor.xline.model.RouteTotal")
public class LRouteTotal implements Serializable {

    /**
     * One converter instance is shared by every factory method below.
     */
    private static final LocalConverter converter = new LocalConverter();

    /**
     * 起始城市
     */
    @RpcField(name = "route.fromCode")
    public String fromCode = "";

    /**
     * 目标城市
     */
    @RpcField(name = "route.toCode")
    public String toCode = "";
    /**
     * 目的地城市名
     */
    public String toCityName = "";
    /**
     * 线路总数
     */
    public long total;
    /**
     * 所有目的地的位置级别(用户所选择的目的地的级别)
     */
    public LocationLevelDefine level;

    @Override
    public String toString() {
        // For example, toCityName "A" with total 12 gives "A(12)". Before conversion fills the
        // name, the result is "(12)".
        return toCityName + "(" + total + ")";
    }

    /**
     * 查询该省份内各市的跑线总数
     *
     * @param fromCode
     * @param callback
     * @return
     */
    public static RpcOperation<?> queryProinceIn(String fromCode,
                                                 UIListCallBack<LRouteTotal> callback) {
        // Results pass through LocalConverter, so each item arrives with toCityName filled from
        // toCode.
        return new RpcModelOperation<LRouteTotal>(converter)
                .setCache(ZxrApp.getInstance().getCache(), 60 * 60 * 24 * 7)
                .setService(BluePageService.class)
                .setMethod("queryInProvinceWithFromCode").setParams(0, fromCode)
                .setCallback(callback);
    }

    /**
     * 查询该省份所有市及跑线总数
     */
    public static RpcOperation<?> queryProinceInNew(String fromCode,
                                                    UICallBack<InProvinceRouteTotal> callback) {
        // No converter is used here, so the callback receives InProvinceRouteTotal as returned,
        // with no city-name lookup.
        return new RpcInvokeOperation<InProvinceRouteTotal>()
                .setCache(ZxrApp.getInstance().getCache(), 60 * 60 * 24 * 7)
                .setService(BluePageService.class)
                .setMethod("queryInProvinceTotalWithFromCode")
                .setParams(0, fromCode).setCallback(callback);
    }

    /**
     * 查询该省份其他省份及跑线总数
     *
     * @param fromCode
     * @param callback
     * @return
     */
    public static RpcOperation<?> queryProinceOut(String fromCode,
                                                  UIListCallBack<LRouteTotal> callback) {
        // Same cache and conversion as queryProinceIn; only the remote method differs.
        return new RpcModelOperation<LRouteTotal>(converter)
                .setCache(ZxrApp.getInstance().getCache(), 60 * 60 * 24 * 7)
                .setService(BluePageService.class)
                .setMethod("queryOutProvinceWithFromCode").setParams(0, fromCode)
                .setCallback(callback);
    }

    /**
     * 指定级别查看目标城市统计
     *
     * @param userId
     * @param fromCode
     * @param toCode
     * @param level
     * @param callback
     * @return
     */
    public static RpcOperation<?> queryBySpecifiedLevel(long userId,
                                                        String fromCode, String toCode, LocationLevelDefine level,
                                                        UIListCallBack<LRouteTotal> callback) {
        // This is the only factory with no cache attached, so every execution goes to the service.
        return new RpcModelOperation<LRouteTotal>(converter).setService(
                BluePageService.class).setMethod("queryWithFromCode").setParams(
                userId, fromCode, toCode, level).setCallback(callback);
    }

    /**
     * 各省份有跑线的城市和总数
     *
     * @param userId
     * @param fromCode
     * @param callback
     * @return
     */
    public static RpcOperation<?> queryProvince(long userId, String fromCode,
                                                UIListCallBack<LRouteTotal> callback) {
        // Here the cache is set after the parameters; the settings are the same as in the other
        // cached calls.
        return new RpcModelOperation<LRouteTotal>(converter).setService(
                BluePageService.class).setMethod("queryProvinceWithFromCode")
                .setParams(userId, fromCode).setCache(
                        ZxrApp.getInstance().getCache(), 60 * 60 * 24 * 7).setCallback(
                callback);
    }

    /**
     * Connects the RouteTotal from the service to the local LRouteTotal.
     */
    public static class LocalConverter extends
            ModelConverter<LRouteTotal, RouteTotal> {

        public LocalConverter() {
            super(LRouteTotal.class, RouteTotal.class);
        }

        /**
         * 根据toCode补充目的地城市名
         */
        @Override
        public LRouteTotal parseModel(RouteTotal obj) {
            // The base conversion may return null, and that null is passed through unchanged.
            LRouteTotal result = super.parseModel(obj);
            if (result != null) {
                // With an empty toCode, toCityName keeps its initial empty value.
                if (!TextUtils.isEmpty(result.toCode)) {
                    result.toCityName = CityDbManager.getInstance().getCityName(
                            result.toCode);
                }
            }

            return result;
        }
    }

}
