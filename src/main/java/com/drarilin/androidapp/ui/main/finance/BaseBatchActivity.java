/*
 * Base screen for collecting or paying a batch of tickets in one finance module. onCreate reads
 * the ticket id list and module code from the intent, inflates the layout, wires the views, builds
 * the table styles and calls the subclass load. afterLoadCallBack, meant for that load, stores the
 * PaymentTicketModel in mModel and fills the account type, subject, handler, voucher number, total
 * and ticket table. Two child screens can then change the account type and handler in mModel, and
 * the confirm button runs the subclass batch only once mModel is set. getLoadMethod and
 * getBatchMethod map a module code to server method names.
 */
package com.drarilin.androidapp.ui.main.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.comm.SelectManActivity;
import com.drarilin.androidapp.ui.main.wallet.walletUtils.SelectSettleTypeActivity;
import com.drarilin.androidapp.utils.HelpUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.zxrtable.ZxrTable;
import com.branedor.lib.ui.view.zxrtable.ZxrTableAdapter;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.UserTableColumnStyle;
import com.branedor.xline.model.finance.AccountinfoMode;
import com.branedor.xline.model.finance.PaymentTicketModel;

import java.util.List;

public abstract class BaseBatchActivity extends BaseActivity {

	/**
	 * Intent extra keys: a serializable List<Long> of ticket ids, and an int module code.
	 */
	public static final String EXTRA_TICKET_ID_LIST = "ticketIdList";
	public static final String EXTRA_MODULE = "module";

	/**
	 * Request codes that tell the two child-screen results apart in onActivityResult.
	 */
	private static final int REQ_SELECT_SETTLE = 100;
	private static final int REQ_SELECT_MAN = 101;

	protected TextView tv_account_type;

	protected TextView tv_subject_name;
	protected TextView tv_handler;
	protected TextView tv_handler_hint;
	protected TextView tv_receive_money_all;

	private ZxrTable table;

	public ZxrTableAdapter<Ticket> adapter;
	private List<UserTableColumnStyle> styleList;
	private EditText et_manual_number;

	protected Button btn_confirm;

	/**
	 * Stays null until a load succeeds with a non-null result; confirm and settle-type selection
	 * check for it.
	 */
	protected PaymentTicketModel mModel;
	protected List<Long> ticketIdList;
	protected int module;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before initView, because initView uses module to pick pay or receive
		// wording.
		checkExtra();
		setScaleContentView(R.layout.activity_batch_receive);
		initView();
		initData();
	}

	protected void checkExtra() {
		ticketIdList = (List<Long>) getIntent().getSerializableExtra(
				EXTRA_TICKET_ID_LIST);
		if (ticketIdList == null) {
			App.showToast("参数错误");
			finish();
		}

		// -1 is the default for a missing extra, so -1 is treated as no module.
		module = getIntent().getIntExtra(EXTRA_MODULE, -1);
		if (module == -1) {
			App.showToast("参数错误");
			finish();
		}
	}

	protected void initView() {
		tv_account_type = (TextView) findViewById(R.id.tv_account_type);

		tv_subject_name = (TextView) findViewById(R.id.tv_subject_name);
		tv_handler_hint = (TextView) findViewById(R.id.tv_handler_hint);
		tv_handler = (TextView) findViewById(R.id.tv_handler);
		tv_receive_money_all = (TextView) findViewById(R.id.tv_receive_money_all);

		table = (ZxrTable) findViewById(R.id.table);
		adapter = initAdapter(this, table.getHeadView());
		table.setPullRefreshEnable(false);
		table.setPullLoadEnable(false);
		table.setAdapter(adapter);
		// Tapping a row's first column opens the subclass money dialog for that row's ticket.
		adapter.setFirstColumnClickListener(new ZxrTableAdapter.OnFirstColumnClickListener() {

			@Override
			public void onItemClick(int position) {
				showMoneyDialog(adapter.getDatas().get(position));
			}
		});
		et_manual_number = (EditText) findViewById(R.id.et_manual_number);

		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mModel == null) {
					App.showToast("请加载完成再试");
					return;
				}
				batch();
			}
		});

		TextView tv_total_hint = (TextView) findViewById(R.id.tv_total_hint);

		// FinanceCenter.isPayModule chooses payer and pay wording for paying modules, and receiver
		// and receive wording for all others.
		if (FinanceCenter.isPayModule(module)) {
			tv_handler_hint.setText("付款人");
			btn_confirm.setText("去付款");
			tv_total_hint.setText("付款合计");
		} else {
			tv_handler_hint.setText("收款人");
			btn_confirm.setText("去收款");
			tv_total_hint.setText("收款合计");
		}
	}

	protected void initData() {
		// Styles are built before load because the load callback passes styleList to
		// adapter.setDataList.
		styleList = initTableStyle();
		load();
	}

	/**
	 * Codes not listed return null. For example, MODULE_RECEIVE_CARGO_PAYMENT and
	 * MODULE_PAY_CARGO_PAYMENT have a batch method below but no load method here.
	 */
	protected String getLoadMethod(int module) {
		switch (module) {
		case FinanceCenter.MODULE_ORDER_PAY:
			return "getPaymentTicketModelByOrderPay";
		case FinanceCenter.MODULE_PICKUP_PAY:
			return "getPaymentTicketModelByPickUpPay";
		case FinanceCenter.MODULE_RETURN_TICKET_PAY:
			return "getPaymentTicketModelByReturnTicketPay";
		case FinanceCenter.MODULE_MONTHLY_PAY:
			return "getPaymentTicketModelByMonthlyPay";
		case FinanceCenter.MODULE_RECEIVE_TRANSFER:
			return "getPaymentTicketModelByReceiveTransferCharge";
		case FinanceCenter.MODULE_ADVANCE:
			return "getPaymentTicketModelByAdvance";
		case FinanceCenter.MODULE_TRANSFER:
			return "getPaymentTicketModelByTransferCharge";
		default:
			return null;
		}
	}

	/**
	 * For example, MODULE_ADVANCE maps to payTicketAdvance. Unknown codes return null.
	 */
	protected String getBatchMethod(int module) {
		switch (module) {
		case FinanceCenter.MODULE_ORDER_PAY:
			return "receiveTicketFreightByOrderPay";
		case FinanceCenter.MODULE_PICKUP_PAY:
			return "receiveTicketFreightByPickUpPay";
		case FinanceCenter.MODULE_RETURN_TICKET_PAY:
			return "receiveTicketFreightByReturnTicketPay";
		case FinanceCenter.MODULE_MONTHLY_PAY:
			return "receiveTicketFreightByMonthlyPay";
		case FinanceCenter.MODULE_RECEIVE_CARGO_PAYMENT:
			return "batchCollection";
		case FinanceCenter.MODULE_RECEIVE_TRANSFER:
			return "bathreceiveFreightBySingleTransfer";
		case FinanceCenter.MODULE_ADVANCE:
			return "payTicketAdvance";
		case FinanceCenter.MODULE_TRANSFER:
			return "payTicketTransferCharge";
		case FinanceCenter.MODULE_PAY_CARGO_PAYMENT:
			return "batchPayCargo";
		default:
			return null;
		}
	}

	protected abstract void load();

	protected abstract void showMoneyDialog(Ticket t);

	protected abstract void batch();

	protected abstract List<UserTableColumnStyle> initTableStyle();

	protected abstract ZxrTableAdapter<Ticket> initAdapter(Context context,
			View headView);

	protected UICallBack<PaymentTicketModel> afterLoadCallBack = new UICallBack<PaymentTicketModel>() {

		@Override
		public void onTaskSucceed(PaymentTicketModel result) {
			// A null result is ignored, so mModel stays null and confirm keeps showing the
			// not-loaded toast.
			if (result != null) {
				mModel = result;
				tv_account_type.setText(result.getAccountinfoMode()
						.getAccountTypeName());
				tv_account_type.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivityForResult(
								new Intent(BaseBatchActivity.this,
										SelectSettleTypeActivity.class),
								REQ_SELECT_SETTLE);
					}
				});

				tv_subject_name
						.setText(result.getAccountsubject().getSubjectName());
				tv_handler.setText(UserCache.getUserName());
				// The handler defaults to the logged-in user in both the label and the model's
				// user id, until a REQ_SELECT_MAN result replaces them.
				result.setUserId(UserCache.getUserId());
				tv_handler.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(BaseBatchActivity.this,
								SelectManActivity.class);
						startActivityForResult(intent, REQ_SELECT_MAN);
					}
				});
				// An empty voucher number from the server leaves the edit field as it is.
				if (!TextUtils.isEmpty(result.getManualVoucherNo())) {
					et_manual_number.setText(result.getManualVoucherNo());
				}
				
				// The total arrives in cents and is shown after cent2unit conversion behind a yuan
				// sign.
				tv_receive_money_all.setText("￥"+UnitTransformUtil.cent2unit(result.getTotalAmount(), 2));
				
				adapter.setDataList(result.getTicketList(), styleList);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onTaskFailure(String failReason) {
			super.onTaskFailure(failReason);
			// A failed load closes the screen, since nothing on it can work without the model.
			finish();
		}
	};

	/**
	 * Copies the current voucher-number text into the model before returning it, so callers get
	 * the user's edits only by going through this method rather than reading mModel.
	 */
	protected PaymentTicketModel getModel() {
		if (mModel == null) {
			return null;
		}
		mModel.setManualVoucherNo(et_manual_number.getText().toString());
		return mModel;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancel, are ignored.
		if (RESULT_OK == resultCode) {
			if (requestCode == REQ_SELECT_SETTLE) {

				if (mModel == null) {
					App.showToast("请加载完数据再操作");
					return;
				}

				// The chosen settle type arrives under TYPE_MODE. A null value keeps the current
				// account type.
				AccountinfoMode mode = (AccountinfoMode) data
						.getSerializableExtra("TYPE_MODE");
				if (mode == null) {
					return;
				}
				tv_account_type.setText(mode.getAccountTypeName());
				mModel.setAccountinfoMode(mode);
			}
			if (requestCode == REQ_SELECT_MAN) {
				// The picked user arrives under select_man_result and updates both the model's
				// user id and the handler label.
				ChildUser user = (ChildUser) data
						.getSerializableExtra("select_man_result");
				mModel.setUserId(user.getUser().getId());
				tv_handler.setText(user.getUser().getName());
			}
		}
	}

	@Override
	public boolean isDisPlayHelp() {
		// Enables the help entry; helpOL then opens the finance help through HelpUtil.
		return true;
	}

	@Override
	public void helpOL() {
		HelpUtil.intentFinance(this);
	}
}
