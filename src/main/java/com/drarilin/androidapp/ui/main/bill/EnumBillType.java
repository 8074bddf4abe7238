/*
 * Maps the library's two bill types to integer codes, 1 for expenditure and 2 for income, with a
 * lookup in each direction.
 */
package com.drarilin.androidapp.ui.main.bill;

import com.branedor.xline.enums.BillType;

/**
 * 类描述：billtype枚举
 */
public enum EnumBillType {

	Expenditure(BillType.Expenditure, 1), Income(BillType.Income, 2);
	
	private BillType type;
	
	private int value;
	
	EnumBillType(BillType type , int value) {
		this.type = type;
		this.value = value;
	}

	public static  BillType getType(int vl){
		for (EnumBillType val : values()) {
			if (val.value == vl) {
				return val.type;
			}
		}
		return null;
	}
	
	/**
	 * A null or unlisted type returns -1, while the reverse lookup returns null for an unknown
	 * code.
	 */
	public static int getValue(BillType type) {
		for (EnumBillType val : values()) {
			if (val.type == type) {
				return val.value;
			}
		}
		return -1;
	}
	
	public int getValue() {
		return value;
	}
}
