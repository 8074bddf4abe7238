/*
 * Debug logging under one fixed tag, plus two Serializable holders, a contact and a map place,
 * that can be carried in intent extras between screens.
 */
package com.drarilin.androidapp.ui.framwork.Commom;

import android.util.Log;

import java.io.Serializable;

/**
 * 通用工具：调试日志，以及页面之间传递的通讯录联系人、地图地点
 */
public class Utils {

    private static final String TAG = "Zxr";

    public static void log(String msg) {
        // String.valueOf turns a null message into the text "null", so Log.d is never given null.
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * 通讯录联系人
     */
    public static class Contact implements Serializable {
        private static final long serialVersionUID = 1L;
        public String name;
    }

    /**
     * 地图上选中的地点（经纬度、地址、备注）
     */
    public static class PoiInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public double lat;
        public double lng;
        public String address;
        public String notes;
    }
}
