/*
 * Hands a UnionPay trade number to the UnionPay SDK's payment screen in mode "00". Any exception
 * from the launch becomes a toast instead of propagating.
 */
package com.branedor.app.pay;

import android.app.Activity;
import android.util.Log;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.branedor.app.ZxrApp;

/**
 * 银联支付工具类
 */
public class UnPayUtil {

    private static final String TAG = "UnPayUtil";
    public static final String MODE = "00"; //接入生产环境

    /**
     * 调用银联支付客户端
     *
     * @param activity 调用银联支付客户端activity
     * @param tn       渠道返回的订单号
     */
    public void startPay(Activity activity, String tn) {
        try {
            Log.d(TAG, "tn=" + tn);
            UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, MODE);
        } catch (Exception e) {
            ZxrApp.showToast("程序异常，支付失败");
        }
    }
}
