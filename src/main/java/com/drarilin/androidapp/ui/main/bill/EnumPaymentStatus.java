/*
 * Links each PaymentStatus to a local int code and a display label. The two getStatus overloads
 * translate in opposite directions: int code to PaymentStatus, and PaymentStatus to this enum.
 */
package com.drarilin.androidapp.ui.main.bill;

import com.branedor.xline.enums.PaymentStatus;

public enum EnumPaymentStatus {
	
	HaveToPay(PaymentStatus.HaveToPay, 1, "已收款"),
	NoPayment(PaymentStatus.NoPayment, 2, "未收款"),
	PaymentInPart(PaymentStatus.PaymentInPart, 3, "部分付款");
	
	private PaymentStatus status;
	private int value;
	private String name;
	
	private EnumPaymentStatus(PaymentStatus status, int value, String name) {
		this.status = status;
		this.value = value;
		this.name = name;
	}
	
	/**
	 * Gives the PaymentStatus for a local code. Any value other than 1, 2 or 3 returns null.
	 */
	public static PaymentStatus getStatus(int value) {
		for (EnumPaymentStatus cargoStatus : EnumPaymentStatus.values()) {
			if (cargoStatus.value == value) return cargoStatus.status;
		}
		return null;
	}
	
	/**
	 * Compares by identity and returns the wrapping constant. A null status, or one not listed
	 * here, returns null.
	 */
	public static EnumPaymentStatus getStatus(PaymentStatus status) {
		for (EnumPaymentStatus cargoStatus : EnumPaymentStatus.values()) {
			if (cargoStatus.status == status) return cargoStatus;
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
