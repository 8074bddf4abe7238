package com.branedor.xline.enums;

/**
 * 客户列表排序方式
 *
 */
public enum CustomerOrderByType {

    /**
     * Constants come in Asc/Desc pairs, but the payment pair lists Desc before Asc.
     */
    TradeTimeAsc,//交易时间升序

    TradeTimeDesc,//交易时间降序

    TradeAmountAsc,//完成金额升序

    TradeAmountDesc,//完成金额降序

    PayAmountDesc,//付款金额降序

    PayAmountAsc,//付款金额升序

}
