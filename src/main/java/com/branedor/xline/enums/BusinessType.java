package com.branedor.xline.enums;

/**
 * 服务类型
 */
public enum BusinessType {
    /**
     * The trailing comments give the meaning. Persisting by ordinal ties stored data to this
     * order.
     */
    StartTruckLoading,      //开单装车
    CheckTicket,            //核对出场
    TransferAccounts,       //财务中转
    ReceiveNotify,          //收货通知
    PayNotify,              //提货通知
    CargoInfo,              //货源信息
    Oss,                    //云调度
    Shops,                   //商城
    DriverTicket        //运单信息同步到运力交易
}
