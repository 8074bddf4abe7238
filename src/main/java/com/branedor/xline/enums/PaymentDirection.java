/*
 * Direction of a payment: payable (Pay) or receivable (Receive).
 */
package com.branedor.xline.enums;

public enum PaymentDirection {
	/**
	 * 应付
	 */
	Pay,
	/**
	 * 应收
	 */
	Receive;
}
