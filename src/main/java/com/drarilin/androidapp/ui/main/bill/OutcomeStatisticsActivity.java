/*
 * Shows payable statistics on the income statistics screen, changing only the column labels and
 * the figures filled in. getDescribe loads the column names from payStates. fillUI writes the all,
 * closed and open payable totals into tab_2, tab_3 and tab_4. In each of those tabs, item 1 gets
 * the count, with null shown as 0, and item 2 gets the amount converted from cents with 2
 * decimals.
 */
package com.drarilin.androidapp.ui.main.bill;

import com.drarilin.androidapp.R;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.BillTicketTotal;

import org.androidannotations.annotations.EActivity;

/**
 * 
 * 应付统计
 * 
 */
@EActivity(R.layout.finance_statistics_layout)
public class OutcomeStatisticsActivity extends IncomeStatisticsActivity
{
	@Override
	protected void getDescribe()
	{
		columns = getResources().getStringArray(R.array.payStates);
	}

	@Override
	protected void fillUI(BillTicketTotal result)
	{
		tab_2.getTableItem(1).setItemName(
				String.valueOf(LongUtil.zeroIfNull(result.getAllPayableNumber())));
		tab_2.getTableItem(2).setItemName(
				UnitTransformUtil.cent2unit(result.getAllPayableAmount(), 2));

		tab_3.getTableItem(1).setItemName(
				String.valueOf(LongUtil.zeroIfNull(result.getClosePayableNumber())));
		tab_3.getTableItem(2).setItemName(
				UnitTransformUtil.cent2unit(result.getClosePayableAmount(), 2));

		tab_4.getTableItem(1).setItemName(
				String.valueOf(LongUtil.zeroIfNull(result.getOpenPayableNumber())));
		tab_4.getTableItem(2).setItemName(
				UnitTransformUtil.cent2unit(result.getOpenPayableAmount(),2));
	}


}
