package com.branedor.xline.enums;

/**
 * 掌运行之网购商城订单状态 0未付款 1支付系统关闭 2已付款 3交易完成 4已取消
 * 
 */
public enum ShopOrderStatus {
	/**
	 * The header numbers 0 to 4 match ordinal(), so the order must be kept.
	 */
	NoPayment, 	//未付款
	Close, 		//支付系统关闭
	PaySucceed,	//已付款
	TradeSucceed, //交易完成
	Canceled, //已取消
}
