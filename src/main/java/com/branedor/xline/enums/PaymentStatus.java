package com.branedor.xline.enums;

/**
 * 付款状态
 */
public enum PaymentStatus {
	HaveToPay,	//已付款
	NoPayment,	//未付款
	PaymentInPart	//部分付款
}
