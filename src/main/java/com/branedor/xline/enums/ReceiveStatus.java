package com.branedor.xline.enums;

/**
 * 收货状态
 *
 */
public enum ReceiveStatus {

    /**
     * Three states, in progress order.
     */
    NotReceived, //未收货

    Processing, //收货中

    Received //已收货
}
