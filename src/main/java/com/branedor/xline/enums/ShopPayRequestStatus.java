package com.branedor.xline.enums;

/**
 * 掌运行之网购商城订单支付&纠错状态 0未付款 1支付系统关闭 2已付款 3支付正确 4支付异常
 * 
 */
public enum ShopPayRequestStatus {
	/**
	 * The header numbers 0 to 4 match ordinal(). The first three share identifiers with
	 * ShopOrderStatus.
	 */
	NoPayment, //未付款
	Close, //支付系统关闭
	PaySucceed, //已付款
	Correct, //支付正确
	StrangePay, //支付异常
}
