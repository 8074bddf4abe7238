/*
 * Pairs a payment icon with a PayType; its id is the PayType's index boxed as a Long.
 */
package com.branedor.app.pay;

import android.graphics.drawable.Drawable;

import com.branedor.xline.enums.PayType;

/**
 * 支付方式：图标和支付类型，支付方式编号即支付类型的编号
 */
public class BuyMethon {
	private Drawable ivIcon;
	private PayType payType;

	public BuyMethon(Drawable ivIcon, PayType payType) {
		this.ivIcon = ivIcon;
		this.payType = payType;
	}

	public Long getId() {
		// payType must be non-null here; the constructor stores it without a check.
		return Long.valueOf(payType.getIndex());
	}

	public Drawable getIvIcon() {
		return ivIcon;
	}

	public PayType getPayType() {
		return payType;
	}
}
