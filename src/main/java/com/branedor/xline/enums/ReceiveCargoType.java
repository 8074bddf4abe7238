package com.branedor.xline.enums;

/**
 * 接货类型
 *
 */
public enum ReceiveCargoType {

    /**
     * ordinal() gives MyReceive 0 and CustomerDelivery 1.
     */
    MyReceive,		//我的接货

    CustomerDelivery	//客户送货

}
