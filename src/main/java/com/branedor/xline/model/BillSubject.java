/*
 * Bill subject model: a numbered category that bill entries are booked against, with an id, a
 * display name, a BillType and a time-share flag. The long constants 1 to 43 are the fixed subject
 * ids. The sign in each trailing comment marks the subject as an outflow (-) or an inflow (+). The
 * one-argument constructor builds a subject straight from one of these constants: new
 * BillSubject(BillSubject.FREIGHT) gives a subject whose id is 9, while its name and billType stay
 * null.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.BillType;

/**
 * 账单科目（物流系统：收取运费、应付运费，交通部，预付款，客户：应收款，返点）
 */

public class BillSubject extends BaseModel {

    private static final long serialVersionUID = 3088198671406769171L;
    /**
     * Ids run from 1 to 43 with no gaps or repeats, so a new subject needs the next unused number;
     * reusing a number would make two constants stand for the same subject id.
     */
    public static final long OrderPay = 1;//支出：在线支付的金额（余额支付）
    public static final long PICK_UP_PAY = 2;// 取货运费（-）
    public static final long RETURN_TICKET_PAY = 3;// 回单运费（-）
    public static final long GOODS_MONEY_PAY = 4;// 货款运费（-）
    public static final long MONTHLY_PAY = 5;// 月结运费（-）
    public static final long INSURANCE_FEE = 6;// 保险费（-）
    public static final long GOODS_MONEY_FEE = 7;// 货款服务费（-）
    public static final long ADVANCE=8;//预付款(-)
    public static final long FREIGHT=9;//运费（-）
    public static final long REBATE=10;//返点（+）
    public static final long TRUCK_FEE=11;//车辆费用（-）
    public static final long SALARY=12;//工资（-）
    public static final long RENT=13;//租金（-）
    public static final long INSURANCE=14;//保险（-）
    public static final long OIL_CAST=15;//油费（-）
    public static final long PHONE_CAST=16;//电话费（-）
    public static final long ENTERTAIN=17;//招待费（-）
    public static final long TICKET=18;//票据费（-）
    public static final long OTHER=19;//其他费用（-）
    public static final long EXCEPTION=20;//异常（-）
    public static final long WATER_COST = 21; // 水费（-）
    public static final long ENERGY_COST = 22; // 电费（-）
    public static final long GAS_COST = 23; // 天然气费（-）
    public static final long FORKLIFT_COST = 24; // 叉车费（-）
    /**
     * Ids 25 and 26 stay taken in the sequence even though deprecated, and any reference to either
     * constant draws a compiler deprecation warning.
     */
    @Deprecated
    public static final long DISCOUNT = 25; // 优惠（-）
    @Deprecated
    public static final long FREIGHT_RAISING = 26; // 运费涨价（+）
    public static final long BRIDGE_ROAD_COST = 27; // 桥路费（-）
    public static final long HANDLING_CHARGES = 28; // 装卸费（-）
    public static final long BUSINESS_RENT = 29; // 经营租金（-）
    public static final long INTERNAL_INCOME = 30; // 内部收入（-）
    public static final long INTERNAL_EXPENDITURE = 31; // 内部支出（-）
    public static final long CARGO_INSURANCE = 32; // 货物保险（+）
    public static final long HOME_PICK_UP_COST = 33; // 上门取货费（+）
    public static final long HOME_DELIVERY_COST = 34; // 送货费（-）
    public static final long RECEIVE_PAYMENTFORCARGO = 35; // 货款（+）
    public static final long PAY_PAYMENTFORCARGO = 36; // 货款（-）
    public static final long EMPLOYEE_ADVANCE = 37; // 员工预支（-）
    public static final long RECEIVE_OTHER = 38; // 其他（+）
    public static final long PAY_OTHER = 39; // 其他（-）
    public static final long RECEIVE_GRAB_FREIGHT = 40; // 抢单运费（+）
    public static final long PAY_GRAB_FREIGHT = 41; // 抢单运费（-）
    public static final long RECEIVE_GRAB_DEPOSIT = 42; // 抢单保证金（+）
    public static final long PAY_GRAB_DEPOSIT = 43; // 抢单保证金（-）
    
    /**
     * Boxed Long, so it is null after the no-argument constructor until setId is called.
     */
    private Long id;
    private String name;
    private BillType billType;
    /**
     * Boolean wrapper with no default, so null, true and false are three distinct states to a
     * caller.
     */
    private Boolean isTimeShare;
    
    public BillSubject() {
        super();
    }
    
    /**
     * Omits the explicit super() of the other constructor, but Java still runs BaseModel's
     * no-argument constructor implicitly, so both paths initialise the parent the same way.
     */
    public BillSubject(long subjectId) {
        this.id = subjectId;
    }
    
    public void setIsTimeShare(Boolean isTimeShare) {
        this.isTimeShare = isTimeShare;
    }
    
    public Boolean getIsTimeShare() {
        return isTimeShare;
    }

    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public BillType getBillType() {
        return billType;
    }
    public void setBillType(BillType billType) {
        this.billType = billType;
    }
}
