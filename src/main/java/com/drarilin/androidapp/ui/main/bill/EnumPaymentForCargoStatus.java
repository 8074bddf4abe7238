/*
 * Links each cargo-payment status from the library to an integer code from 1 to 5 and a display
 * label, with lookups by code and by library status.
 */
package com.drarilin.androidapp.ui.main.bill;

import com.branedor.xline.enums.PaymentForCargoStatus;

/**
 * 类描述：货款状态枚举
 */
public enum EnumPaymentForCargoStatus {

	CheckOut (PaymentForCargoStatus.CheckOut, 1, "已结算"),
	Mailed (PaymentForCargoStatus.Mailed, 2, "已寄"),
	NotPayed (PaymentForCargoStatus.NotPayed, 3, "未收"),
	Payed (PaymentForCargoStatus.Payed, 4, "已收"),
	Received (PaymentForCargoStatus.Received, 5, "已回");
	
	private PaymentForCargoStatus status;
	
	private int value;
	
	/**
	 * Display label read by getName. It is separate from Enum.name(), which still returns the
	 * constant's identifier, such as CheckOut.
	 */
	private String name;
	
	EnumPaymentForCargoStatus(PaymentForCargoStatus status, int value, String name) {
		this.status = status;
		this.value = value;
		this.name = name;
	}
	
	public static PaymentForCargoStatus getStatus(int value) {
		for (EnumPaymentForCargoStatus cargoStatus : values()) {
			if (cargoStatus.value == value) {
				return cargoStatus.status;
			}
		}
		return null;
	}
	
	/**
	 * Returns the whole constant so callers can reach both the code and the label; an unlisted or
	 * null status returns null.
	 */
	public static EnumPaymentForCargoStatus getStatus(PaymentForCargoStatus status) {
		for (EnumPaymentForCargoStatus cargoStatus : values()) {
			if (cargoStatus.status == status) {
				return cargoStatus;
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
