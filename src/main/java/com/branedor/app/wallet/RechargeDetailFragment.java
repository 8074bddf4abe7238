/*
 * Shows the recharged amount, converted from cents with two decimals, and closes the page on the
 * OK button.
 */
package com.branedor.app.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branedor.app.ZxrLibFragment;
import com.branedor.lib.R;
import com.branedor.lib.util.UnitTransformUtil;

/**
 * 充值结果页面
 */
public class RechargeDetailFragment extends ZxrLibFragment {

	/** 充值金额(分) */
	long amount;

	@Override
	public int getLayoutId() {
		return R.layout.recharge_detail_fragment;
	}

	@Override
	public String getTitle() {
		return "充值详情";
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TextView tvAmount = (TextView) view.findViewById(R.id.tv_amount);
		// amount is read only here, so it must be assigned before onViewCreated runs.
		tvAmount.setText("￥" + UnitTransformUtil.cent2unit(amount, 2));
		view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
