/*
 * Shows payable statistics using the income-statistics screen's setup, replacing only the column
 * labels and the values filled in. fillUI writes payable figures into three tables: all, paid and
 * unpaid.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.os.Bundle;

import com.drarilin.androidapp.R;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.BillTicketTotal;

import org.androidannotations.annotations.EActivity;

/**
 * 统计货款收支概况
 */
@EActivity(R.layout.finance_statistics_layout)
public class PayStatisticsActivity extends IncomeStatisticsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Column labels come from the payStates array and are set after the parent's setup.
		columns = getResources().getStringArray(R.array.payStates);
	}
	
	@Override
	protected void fillUI(BillTicketTotal result) {
		//统计
		tab_2.getTableItem(1).setItemName(String.valueOf(LongUtil.zeroIfNull(result.getAllPayableNumber())));
		// In each table, item 1 gets the count, with null shown as 0, and item 2 gets the amount
		// passed through cent2unit.
		tab_2.getTableItem(2).setItemName(UnitTransformUtil.cent2unit(result.getAllPayableAmount()));
		//已付款
		tab_3.getTableItem(1).setItemName(String.valueOf(LongUtil.zeroIfNull(result.getClosePayableNumber())));
		tab_3.getTableItem(2).setItemName(UnitTransformUtil.cent2unit(result.getClosePayableAmount()));
		//未付款
		tab_4.getTableItem(1).setItemName(String.valueOf(LongUtil.zeroIfNull(result.getOpenPayableNumber())));
		tab_4.getTableItem(2).setItemName(UnitTransformUtil.cent2unit(result.getOpenPayableAmount()));
	}

}
