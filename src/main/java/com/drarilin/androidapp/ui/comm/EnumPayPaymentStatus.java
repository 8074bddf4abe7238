/*
 * Maps each PaymentStatus to an integer code from 1 to 3 and a Chinese label, with lookups in both
 * directions.
 */
package com.drarilin.androidapp.ui.comm;

import com.branedor.xline.enums.PaymentStatus;

public enum EnumPayPaymentStatus {

	// 已付款
	HaveToPay(PaymentStatus.HaveToPay, 1, "已付款"),
	// 未付款
	NoPayment(PaymentStatus.NoPayment, 2, "未付款"),
	// 部分付款
	PaymentInPart(PaymentStatus.PaymentInPart, 3, "部分付款");

	private PaymentStatus status;
	private int value;
	private String name;
	
	private EnumPayPaymentStatus(PaymentStatus status,int value, String name) {
		this.status = status;
		this.value = value;
		this.name = name;
	}

	/**
	 * Linear scan by code; for example 3 gives PaymentStatus.PaymentInPart, and any code outside 1
	 * to 3 gives null.
	 */
	public static PaymentStatus getStatus(int value) {
		for (EnumPayPaymentStatus d : EnumPayPaymentStatus.values()) {
			if (d.value == value) {
				return d.status;
			}
		}
		return null;
	}
	
	/**
	 * Reverse lookup by identity; null or a status with no constant here yields null.
	 */
	public static EnumPayPaymentStatus getStatus(PaymentStatus status) {
		for (EnumPayPaymentStatus d : EnumPayPaymentStatus.values()) {
			if(d.status == status){
				return d;
			}
		}
		return null;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

}
