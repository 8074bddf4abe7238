/*
 * Shows a read-only summary of a TicketChargeTotal received as an intent extra. Once the views are
 * bound, afterViews checks the extra. It then either fills eight text views with the total's
 * amounts, each passed through UnitTransformUtil.cent2unit, or shows a toast and closes the
 * screen.
 */
package com.drarilin.androidapp.ui.main.order;

import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.TicketChargeTotal;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.result_total_act)
public class ResultTotalAct extends BaseActivity {

	public final static String KEY_OBJ = "key_obj";
	/**
	 * Injected from the launching intent's extras; it stays null when the caller did not supply
	 * it, which checkExtras detects.
	 */
	@Extra
	TicketChargeTotal ticketChargeTotal;

	@ViewById
	TextView tvTicketCollection;

	@ViewById
	TextView tvRebateFee;


	@ViewById
	TextView tvCash;

	@ViewById
	TextView tvTake;

	@ViewById
	TextView tvReturn;
	@ViewById
	TextView tvMonth;


	@ViewById
	TextView tvTicketUnpaid;

	@ViewById
	TextView tvAdvance;


	public boolean checkExtras() {
		return ticketChargeTotal != null;
	}

	@AfterViews
	public void afterViews() {

		setTitle("查看统计");

		// Without the extra there is nothing to show, so the screen closes instead of reading a
		// null total in displayContent.
		if (checkExtras())
			displayContent();
		else {
			App.showToast("无数据");
			finish();
		}
	}

	public void displayContent() {

		// The empty-string prefix turns whatever cent2unit returns into text through string
		// concatenation.
		tvTicketCollection.setText(""+ UnitTransformUtil.cent2unit(ticketChargeTotal.getPaymentForCargo()));
		tvRebateFee.setText(""+UnitTransformUtil.cent2unit(ticketChargeTotal.getRebate()));
		tvCash.setText(""+UnitTransformUtil.cent2unit(ticketChargeTotal.getOrderPayFreight()));
		tvTake.setText(""+UnitTransformUtil.cent2unit(ticketChargeTotal.getPickUpPayFreight()));
		tvReturn.setText(""+UnitTransformUtil.cent2unit(ticketChargeTotal.getReturnTicketPayFreight()));
		tvMonth.setText(""+UnitTransformUtil.cent2unit(ticketChargeTotal.getMonthlyPayFreight()));
		tvTicketUnpaid.setText(""+UnitTransformUtil.cent2unit(ticketChargeTotal.getCargoMoneyPayFreight()));
		tvAdvance.setText(""+UnitTransformUtil.cent2unit(ticketChargeTotal.getAdvance()));

	}

}
