/*
 * Shows the payment account balance and lets the user top it up. onAttach takes uid from the
 * fragment arguments and closes the screen when it is empty. initUI shows a zero placeholder,
 * wires the top-up button and requests the balance. A top-up result with code 5 shows its action
 * text and fetches the balance again.
 */
package com.branedor.app.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.branedor.app.ZxrApp;
import com.branedor.app.ZxrLibFragment;
import com.branedor.lib.R;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.service.GripayService;

/**
 * 余额查询界面
 */
public class CSBankQverageFragment extends ZxrLibFragment {
	private TextView tvOverage;
	private Button btRecharge;

	/**
	 * Same value as CSBankFragment.CHARGE_REQUEST; onActivityResult matches it.
	 */
	private static final int CHARGE_REQUEST = 1002;// 充值请求码

	/**
	 * Used only for the top-up call; the balance query sends the app's user id instead.
	 */
	private String uid;

	@Override
	public String getTitle() {
		return getString(R.string.blank_balance);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initUI();
	}

	@Override
	public int getLayoutId() {
		return R.layout.cs_bank_qverage_act;
	}

	/**
	 * 初始化界面
	 */
	private void initUI() {
		View view = getView();
		if (view == null)
			return;

		tvOverage = (TextView) findViewById(R.id.tvOverage);
		// Placeholder until the balance call returns.
		tvOverage.setText("0.00元");

		btRecharge = (Button) findViewById(R.id.btRecharge);
		btRecharge.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				CallingActivity.toChargeMoney(CSBankQverageFragment.this, uid);
			}
		});

		loadData();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Bundle b = getArguments();
		if (b != null) {
			uid = b.getString("uid");
		}
		if (TextUtils.isEmpty(uid)) {
			ZxrApp.showToast("uid 错误");
			finish();
		}
	}

	private void loadData() {// 获取账户余额
		RpcTaskManager rtm = getRpcTaskManager()
				.enableErrToast(true)
				.addOperation(
						new RpcInvokeOperation<Long>()
								.setService(GripayService.class)
								.setMethod("balance")
								.setParams(
										ZxrApp.getInstance()
												.getZxrUserId())
								.setCallback(new UICallBack<Long>() {

									@Override
									public void onTaskSucceed(Long result) {
										// The balance is in cents and is shown with two decimals.
										tvOverage.setText(UnitTransformUtil
												.cent2unitNoSubZeroAndDot(
														result, 2) + " 元");
									}

									@Override
									public void onTaskFailure(String err,
											String msg) {
										// A failed query closes the screen.
										finish();
										super.onTaskFailure(err, msg);
									}

								}));

		rtm.execute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		case CHARGE_REQUEST: {
			// Only result code 5 counts; its action text is shown as a toast and the balance
			// reloaded.
			if (5 == resultCode) {
				String changeSta = data.getStringExtra("action");
				ZxrApp.showToast(changeSta);
				loadData();
			}
			break;
		}

		}
	}

}
