/*
 * Daily account screen with two tabs, unverified and verified, plus three title-bar buttons. The
 * verify button shows on the first tab and opens the ticket write-off screen. Print and export
 * show on the second tab and send the verified fragment's history condition to ZxrApiUtil.
 * onPageSelected switches the buttons, and onCreate sets the same first-tab state. Entering the
 * screen and using print or export each log an analytics event.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.main.writeoff.TicketWriteOffActivity;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.ui.BaseSelectTabActivity;
import com.branedor.xline.model.CompanyAccountHistoryCondition;

/**
 * 日账
 */
public class DayAccountActivity extends BaseSelectTabActivity {
	/**
	 * One icon slot per tab title; the two arrays must stay the same length and order.
	 */
	private final int[] ICON = { 0, 0 };
	private String[] TITLE = { "未核销", "已核销" };
	private Button btnVerification, btnPrint, btnImport;
	/**
	 * Kept as a field because print and export read its query condition at click time.
	 */
	private DayAccountVerificationFragment dayAccountVerificationFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fragments are created through their generated builders and passed in tab order, so
		// position 0 is the unverified list.
		DayAccountNoVerificationFragment dayAccountNoVerificationFragment = DayAccountNoVerificationFragment_.builder().build();
		dayAccountVerificationFragment = DayAccountVerificationFragment_.builder().build();
		initFragmentPagerAdapter(TITLE, ICON, dayAccountNoVerificationFragment, dayAccountVerificationFragment);
		initOperateBtn();
	}

	private void initOperateBtn() {
		// Verify opens the write-off screen directly without passing any condition.
		btnVerification = (Button) getTitleBar().addRightText("核销");
		btnVerification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DayAccountActivity.this, TicketWriteOffActivity.class));
			}

		});

		btnPrint = (Button) getTitleBar().addRightText("打印");
		btnPrint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dayAccountVerificationFragment != null) {
					// Print and export use the condition currently held by the verified fragment,
					// so they reflect its latest filter.
					CompanyAccountHistoryCondition historyCondition = dayAccountVerificationFragment.getHistoryCondition();
					ZxrApiUtil.queryForPrint(DayAccountActivity.this, historyCondition);
					ZxrUmengEventManager.getInstance().onEvent(DayAccountActivity.this, "zxr_Finance_DailyReport_print");
				}

			}
		});

		btnImport = (Button) getTitleBar().addRightText("导出");
		btnImport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dayAccountVerificationFragment != null) {
					CompanyAccountHistoryCondition historyCondition = dayAccountVerificationFragment.getHistoryCondition();
					ZxrApiUtil.queryForExport(DayAccountActivity.this, historyCondition);
					ZxrUmengEventManager.getInstance().onEvent(DayAccountActivity.this, "zxr_Finance_DailyReport_export");
				}
			}
		});
		// Initial visibility matches tab 0, since onPageSelected is not relied on to fire for the
		// first page.
		btnVerification.setVisibility(View.VISIBLE);
		btnPrint.setVisibility(View.GONE);
		btnImport.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logged on every resume, so returning from write-off or print counts as another entry.
		ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Finance_DailyReport_entry");
	}

	@Override
	public void onPageSelected(int position) {
		// Position 0 shows only verify; any other position shows print and export.
		if (position == 0) {
			btnVerification.setVisibility(View.VISIBLE);
			btnPrint.setVisibility(View.GONE);
			btnImport.setVisibility(View.GONE);
		} else {
			btnVerification.setVisibility(View.GONE);
			btnPrint.setVisibility(View.VISIBLE);
			btnImport.setVisibility(View.VISIBLE);
		}
	}
}
