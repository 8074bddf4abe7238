/*
 * Shows one accounting voucher. onCreate reads the voucher id from the intent and leaves with a
 * toast when it is missing. It then wires the related-tickets button and queries the voucher by
 * user id and voucher id. The callback stores the result in the voucher field and fills the
 * labels. The button reads that same field, so tapping it does nothing until the query has
 * returned a non-null voucher.
 */
package com.drarilin.androidapp.ui.main.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.StrUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.finance.AccountVoucher;
import com.branedor.xline.service.finance.AccountVoucherService;

/**
 * 凭证详情：按 accountVoucherId 查出一张凭证；"关联单据"打开它关联的运单（AccountVoucherTicketListActivity）。
 */
public class AccountVoucherDetailActivity extends BaseActivity {
	/**
	 * Intent key whose value must be a Serializable Long, because onCreate casts it to Long before
	 * use.
	 */
	public final static String EXTRA_VOUCHER_ID = "accountVoucherId";

	/**
	 * Null until the query succeeds with a non-null result. It is shared by updateView and the
	 * tickets button's click handler.
	 */
	private AccountVoucher voucher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_voucher_detail_activity);
		setTitle("凭证详情");
		Long voucherId = (Long) getIntent().getSerializableExtra(EXTRA_VOUCHER_ID);
		if (voucherId == null) {
			App.showToast("参数错误");
			finish();
			return;
		}
		findViewById(R.id.btnTickets).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 凭证查到以前没有可看的关联单据
				if (voucher != null) {
					Intent intent = new Intent(AccountVoucherDetailActivity.this, AccountVoucherTicketListActivity.class);
					intent.putExtra(AccountVoucherTicketListActivity.EXTRA_VOUCHER, voucher);
					startActivity(intent);
				}
			}
		});
		// This call has both the progress indicator and error toasts enabled. A null result leaves
		// the voucher unset and the labels untouched.
		getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<AccountVoucher>()
				.setService(AccountVoucherService.class)
				.setMethod("queryAccountVoucherById")
				.setParams(UserCache.getUserId(), voucherId)
				.setCallback(new UICallBack<AccountVoucher>() {
					@Override
					public void onTaskSucceed(AccountVoucher result) {
						if (result != null) {
							voucher = result;
							updateView();
						}
					}
				})).execute();
	}

	private void updateView() {
		setText(R.id.tvVoucherNo, voucher.getVoucherNo());
		setText(R.id.tvVoucherTime, DateTimeHelper.getYMD(voucher.getVoucherTime()));
		setText(R.id.tvBillType, voucher.getBillTypeCN());
		setText(R.id.tvBusinessType, voucher.getBusinessTypeCN());
		setText(R.id.tvAccountType, voucher.getAccountTypeCN());
		setText(R.id.tvSubject, voucher.getSubjectName());
		// 金额按分存，显示两位小数的元
		setText(R.id.tvAmount, "￥" + UnitTransformUtil.cent2unit(voucher.getCurrentAmount(), 2));
		setText(R.id.tvHandler, voucher.getHandleUserName());
		setText(R.id.tvStatus, voucher.getStatusCN());
	}

	/**
	 * Every label goes through StrUtil.null2Str, so a null field from the voucher is converted
	 * before it reaches the TextView.
	 */
	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(StrUtil.null2Str(text));
	}
}
