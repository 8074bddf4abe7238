/*
 * Holds the fields of one push message: an action code, an order-type marker in ext, and display
 * text. isBooking reads ext, and toString formats the fields for logging.
 */
package com.branedor.lib.network.model;

import android.text.TextUtils;

import java.io.Serializable;

public class PushM implements Serializable {

    /**
     * 进入配载任务列表
     */
    public static final int ACIONT_TYPE_PUSH_ORDER = 1;
    /**
     * 刷新列表
     */
    public static final int ACIONT_TYPE_REFREASH_ORDER = 2;


    /**
     * 指派订单
     */
    public static final int ACTION_TYPE_DISPATCH = 5;
    /**
     * 评价配车方数据
     */
    public static final int ACTION_TYPE_EVALUATE_ORDER = 4;

    /**
     * 司机端抢单
     */
    public static final int ACIONT_TYPE_RUSHED_ORDER = 10;
    /**
     * 开始发送位置
     */
    public static final int ACIONT_TYPE_START_POST_LOCATION = 20;

    public static final String ORDER_TYPE_NOW = "1";
    public static final String ORDER_TYPE_BOOKING = "2";

    public int action;
    //约车单还是一口价订单 2是约车单
    public String ext;
    public String url;
    public String text;
    public String tts;
    public String title;

    public boolean isBooking() {
        // TextUtils.equals treats a null ext as unequal, so a message without ext is not a
        // booking.
        return TextUtils.equals(ext, ORDER_TYPE_BOOKING);
    }

    @Override
    public String toString() {
        // ext and tts are left out of this string.
        return "PushM{" +
                "action=" + action +
                ", url='" + url + '\'' +
                ", text='" + text + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
