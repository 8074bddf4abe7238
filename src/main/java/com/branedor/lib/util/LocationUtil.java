/*
 * Keeps two cities in the app cache, the located one and the user-chosen one, and falls back to a
 * fixed default city when either is absent. init must run once before locateCurCity, because
 * mLocationClient is null until then. locateCurCity starts the location client; on the first
 * result it maps the province, city and district names to a city-table row and stores that row.
 * The getters and the setter are synchronized on the singleton.
 */
package com.branedor.lib.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.branedor.app.ZxrApp;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.db.city.Tbl_cityinfo;

/**
 * 定位工具类
 */
public class LocationUtil {
    /**
     * Cache keys: one for the city found by locating, one for the city the user picked.
     */
    public static final String KEY_CITY_LOCATED = "city_located";
    public static final String KET_CITY_SETTED = "city_setted";

    private LocationClient mLocationClient;
    private BDLocationListener mLocationListener;

    private static LocationUtil instance;

    /**
     * Created on first call; every later caller gets the same instance.
     */
    public static LocationUtil getInstance() {
        if (instance == null) {
            instance = new LocationUtil();
        }
        return instance;
    }

    private LocationUtil() {
    }

    /**
     * 初始化
     */
    public void init(@NonNull Context context) {
        // Uses the application context so the client keeps no reference to an activity.
        mLocationClient = new LocationClient(context.getApplicationContext());
    }

    /**
     * 定位当前城市
     */
    public void locateCurCity() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");
        // Scan span 5000 ms asks for repeated fixes, but the listener stops the client on its
        // first callback, so each call yields one result.
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);

        // Drops the listener from an earlier call so a fix is not handled twice.
        if (mLocationListener != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
        }
        //定位结果监听
        mLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                mLocationClient.stop();
                Tbl_cityinfo currentCity = null;
                // The most specific name found wins: district, then city, then province. A lookup
                // that fails at a finer level keeps the coarser hit.
                if (!TextUtils.isEmpty(location.getProvince())) {
                    currentCity = CityDbManager.getInstance().getCity(location.getProvince()); //获取到的省
                    if (!TextUtils.isEmpty(location.getCity())) {
                        Tbl_cityinfo foundCity = CityDbManager.getInstance().getCity(location.getCity()); //获取到的城市
                        currentCity = foundCity != null ? foundCity : currentCity;
                        if (!TextUtils.isEmpty(location.getDistrict())) {
                            Tbl_cityinfo foundDistrict = CityDbManager.getInstance().getCity(location.getDistrict()); //获取到的区县
                            currentCity = foundDistrict != null ? foundDistrict : currentCity;
                        }
                    }
                }
                // A failed lookup removes the old value, so getCityLocated returns the default
                // instead of a stale city.
                if (currentCity != null) {
                    ZxrApp.getInstance().getCache().put(KEY_CITY_LOCATED, currentCity);
                } else {
                    ZxrApp.getInstance().getCache().remove(KEY_CITY_LOCATED);
                }
            }
        };
        mLocationClient.registerLocationListener(mLocationListener);    //注册监听函数
        mLocationClient.start();
    }

    /**
     * 获取当前定位的城市
     */
    public synchronized Tbl_cityinfo getCityLocated() {
        // Never returns null: with nothing cached a new default city is built.
        Tbl_cityinfo cityLocated = (Tbl_cityinfo) ZxrApp.getInstance().getCache().getAsObject(KEY_CITY_LOCATED);
        if (cityLocated == null) {
            cityLocated = createDefaultCity();
        }
        return cityLocated;
    }

    /**
     * 获取已选择的城市
     */
    public synchronized Tbl_cityinfo getCitySetted() {
        Tbl_cityinfo citySetted = (Tbl_cityinfo) ZxrApp.getInstance().getCache().getAsObject(KET_CITY_SETTED);
        if (citySetted == null) {
            citySetted = createDefaultCity();
        }
        return citySetted;
    }

    /**
     * 设置已选择的城市
     */
    public synchronized void setCitySelected(Tbl_cityinfo city) {
        // Null clears the choice, after which getCitySetted returns the default again.
        if (city != null) {
            ZxrApp.getInstance().getCache().put(KET_CITY_SETTED, city);
        } else {
            ZxrApp.getInstance().getCache().remove(KET_CITY_SETTED);
        }
    }

    /**
     * Builds a new object on each call, so a caller may change it without affecting others.
     */
    public Tbl_cityinfo createDefaultCity() {
        Tbl_cityinfo tbl_cityinfo = new Tbl_cityinfo();
        tbl_cityinfo.code = "00275";
        tbl_cityinfo.name = "长沙市";
        tbl_cityinfo.levelId = "2";
        tbl_cityinfo.upCode = "00018";
        tbl_cityinfo.areaCode = "0731";
        tbl_cityinfo.fullCode = "00018|00275";
        tbl_cityinfo.fullName = "湖南省|长沙市";
        tbl_cityinfo.CodeLevel1 = "00018";
        tbl_cityinfo.CodeLevel2 = "00275";
        return tbl_cityinfo;
    }
}
