package com.branedor.xline.enums;

/**
 * 表格页面列表模块类型
 */
public enum TableColumnModelType {
    /**
     * The trailing comments name the pages. ordinal() runs 0 to 7.
     */
    Ticket,               //开单装车
    SitePayForCargo,      //运货款
    BackTicket,           //收回单
    SplitLoading,         //拆装管理
    FreightManagement,    //运费管理
    PayPad,               //运费报表
    TransitFees,          //中转费报表
    MoneyManagement       //财务管理
}
