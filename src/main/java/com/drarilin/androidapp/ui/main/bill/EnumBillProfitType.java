/*
 * Pairs each local profit kind with the library's BillProfitType and an integer code, 1 for gross
 * and 2 for net, so the code can travel in a Bundle and be turned back into the library type.
 */
package com.drarilin.androidapp.ui.main.bill;

import com.branedor.xline.enums.BillProfitType;

public enum EnumBillProfitType {

	GrossProfit(BillProfitType.GrossProfit, 1), NetProfit(BillProfitType.RetainedProfit, 2);
	
	private BillProfitType type;
	
	private int typeValue;
	
	EnumBillProfitType(BillProfitType type , int typeValue) {
		this.type = type;
		this.typeValue = typeValue; 
	}

	/**
	 * Any code other than 1 or 2 returns null.
	 */
	public static BillProfitType getType(int typeVal) {
		for (EnumBillProfitType val : values()) {
			if (val.typeValue == typeVal) {
				return val.type;
			}
		}
		return null;
	}
	
	public int getTypeValue() {
		return typeValue;
	}
	public BillProfitType getType() {
		return type;
	}
}
