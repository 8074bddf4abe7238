/*
 * Enumerates the trading subjects a ticket can be created under, each carrying a code string, a
 * display label, a statistics label and a numeric index, all set by its constructor. The first
 * five share one statistics label, so reports that group by that label put them into a single
 * freight bucket, while the index gives each subject a number separate from declaration order.
 */
package com.branedor.xline.model;

/**
 * 创建票据时的交易科目
 */
public enum TicketSubject {
    /**
     * 现付
     */
    OrderPay("OrderPay", "现付", "运费", 1),
    /**
     * 提付
     */
    PickUpPay("PickUpPay", "提付", "运费", 2),
    /**
     * 回单付
     */
    ReturnTicketPay("ReturnTicketPay", "回单", "运费", 3),

    GoodsMoneyPay("GoodsMoneyPay", "扣付", "运费", 4),
    /**
     * 月结
     */
    MonthlyPay("MonthlyPay", "月结", "运费", 5),
    Advance("Advance", "垫付费", "垫付费", 8),
    TransferFreight("TransferFreight", "中转费", "中转费", 9),

    /**
     * Index 100 and the jump from 5 to 8 mean index values are not positions: PaymentForCargo has
     * ordinal 7 but index 100.
     */
    PaymentForCargo("PaymentForCargo", "货款", "货款", 100)
    ;

    private String name;
    private int index;
    private String chineseName;
    /**
     * 统计时使用的科目名称
     */
    private String messageName;

    private TicketSubject(String name, String chineseName, String messageName, int index) {
        this.name = name;
        this.index = index;
        this.chineseName = chineseName;
        this.messageName = messageName;
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getMessageName() {
        return messageName;
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

}
