package com.branedor.xline.enums;

/**
 * Member Javadocs carry the meanings. With no explicit codes, any stored form rests on name() or
 * ordinal().
 */
public enum CostType {
	/**
	 * 折扣级别
	 */
	Rebate,
	/**
	 * 保费
	 */
	InsuranceFee,
	/**
	 * 运费
	 */
	Freight,
	/**
	 * 上门接货
	 */
	FromSiteReceiveFreight,
	/**
	 * 送货上门
	 */
	ToSiteReceiveFreight,
	/**
	 * 回单运费 
	 */
	ReturnReceiveFreight,
	/**
	 * 货到付款
	 */
	GoodsMoneyReceiveFreight,
	/**
	 * 月结运费
	 */
	MonthlyReceiveFreight,
	
	/**
	 * 垫付运费
	 */
	Advance,
	/**
	 * 货款转账
	 */
	CreateTicketPaymentForCargo,
	/**
	 * 接收货款金额
	 */
	ReceivePaymentForCargo,
	/**
	 * 支付货款金额
	 */
	PayPaymentForCargo,
	/**
	 * 收到中转费
	 */
	ReceiveTransfer,
	/**支付中转费
	 */
	PayTransfer
}
