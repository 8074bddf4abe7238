package com.branedor.xline.enums;

/**
 * 库存操作类型
 */
public enum StoreAction {

    /**
     * ordinal() runs 0 to 2 in this order.
     */
    SourceInStore,  //发货站入库

    DestinationInStore, //目的站入库

    OutStock    //出库
    ;
}
