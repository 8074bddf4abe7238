/*
 * Nine cargo-payment bill filters, each pairing a display label with a unique int code from 1 to 9
 * in declaration order. Nothing here maps a code back to a constant.
 */
package com.drarilin.androidapp.ui.main.bill;

/**货款结算；账单支付方式类枚举
 * 
 */
public enum EnumCargoBillPayType {
	
	Total("货款总账", 1),
	Receivable("应收货款", 2),
	Payable("应付货款", 3),
	UnrecePaid("未收已付", 4),
	Unreceived("未收货款", 5),
	Unpaid("未付货款",6),
	RecePaid("已收已付", 7),
	Received("已收货款", 8),
	Paid("已付货款", 9);
	
	private String name;
	private int value;
	
	private EnumCargoBillPayType(String name, int value){
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public int getValue() {
		return value;
	}
	
}
