/*
 * Shared app constants. LEFEL maps a credit level from 0 to 5 onto five star drawables: row n
 * holds n star0 entries followed by star2 ones, so LEFEL[3] is three star0 and two star2. Any
 * index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
 */
package com.drarilin.androidapp.app;

import com.drarilin.androidapp.R;

/**
 * 应用常量
 */
public class Constant {

	/**
	 * 信用等级 0~5 对应的五颗星图片：前 level 颗为整星，其余为空星
	 */
	public static final int[][] LEFEL = {
			{ R.drawable.star2, R.drawable.star2, R.drawable.star2, R.drawable.star2, R.drawable.star2 },
			{ R.drawable.star0, R.drawable.star2, R.drawable.star2, R.drawable.star2, R.drawable.star2 },
			{ R.drawable.star0, R.drawable.star0, R.drawable.star2, R.drawable.star2, R.drawable.star2 },
			{ R.drawable.star0, R.drawable.star0, R.drawable.star0, R.drawable.star2, R.drawable.star2 },
			{ R.drawable.star0, R.drawable.star0, R.drawable.star0, R.drawable.star0, R.drawable.star2 },
			{ R.drawable.star0, R.drawable.star0, R.drawable.star0, R.drawable.star0, R.drawable.star0 } };

	/**
	 * 记账模板：开单记账或收款记账
	 */
	public enum BillType {
		CreateTicket, ReciverMoney
	}
}
