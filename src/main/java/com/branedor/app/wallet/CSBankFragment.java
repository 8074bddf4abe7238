/*
 * Shows the wallet account menu and makes sure the current user has a linked payment-account id
 * before that id is used. On view creation it wires five menu entries to one click listener and
 * asks GripayService.queryGripayId for the user's id. A non-empty answer is kept in uid; an empty
 * one opens a dialog that leads to registration, signing or closing. Registration and signing run
 * through CallingActivity, and onActivityResult then stores the returned uid and binds it with
 * modifyGripayId. Every close goes through finish(long), which posts the real finish on a Handler.
 */
package com.branedor.app.wallet;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.branedor.app.ZxrApp;
import com.branedor.app.ZxrLibFragment;
import com.branedor.lib.R;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.util.StrUtil;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.service.GripayService;

/**
 * 掌钱账户的显示界面
 */
@Deprecated
public class CSBankFragment extends ZxrLibFragment {

	/**
	 * Menu entries; all five share onClickListener, which tells them apart by view id.
	 */
	private TextView tvAccountOverage;
	private TextView tvAccountFunding;
	private TextView tvAccountWithdraw;
	private TextView tvAccountTransfers;
	private TextView tvAccountHistory;

	/**
	 * Request codes passed to CallingActivity and matched again in onActivityResult, so each must
	 * stay distinct; CHARGE_REQUEST has the same value as the one in CSBankQverageFragment.
	 */
	public static final int CHARGE_REQUEST = 1002;// 充值请求码
	private static final int REGIST_REQUEST = 1001;// 注册请求码
	private static final int TOBANK_REQUEST = 1003;// 提现请求码
	private static final int QIANYUE_REQUEST = 1004;// 签约请求码

	/**
	 * Payment-account id of the current user; null until loadData succeeds or a registration or
	 * signing result sets it, and passed as it stands to the balance, charge and withdraw screens.
	 */
	private String uid;

	private static final String TAG = "CSBankFragment";

	@Override
	public String getTitle() {
		return getString(R.string.blank_account);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initUI();
		// Starts the id lookup each time the view is created.
		loadData();
	}

	@Override
	public int getLayoutId() {
		return R.layout.cs_bank_act;
	}

	/**
	 * 初始化界面
	 */
	private void initUI() {
		// Returns early when no view exists yet, leaving every field null.
		View view = getView();
		if (view == null)
			return;

		tvAccountOverage = (TextView) view.findViewById(R.id.tvAccountOverage);
		tvAccountFunding = (TextView) view.findViewById(R.id.tvAccountFunding);
		tvAccountWithdraw = (TextView) view
				.findViewById(R.id.tvAccountWithdraw);
		tvAccountTransfers = (TextView) view
				.findViewById(R.id.tvAccountTransfers);
		tvAccountHistory = (TextView) view
				.findViewById(R.id.tvAccountHistory);

		tvAccountOverage.setOnClickListener(onClickListener);
		tvAccountFunding.setOnClickListener(onClickListener);
		tvAccountWithdraw.setOnClickListener(onClickListener);
		tvAccountTransfers.setOnClickListener(onClickListener);
		tvAccountHistory.setOnClickListener(onClickListener);

	}

	/**
	 * 获取gripayId
	 */
	private void loadData() {
		// Queries the linked id for the app's user id; the result decides between keeping uid and
		// asking the user to register or sign.
		RpcTaskManager rtm = getRpcTaskManager()
				.enableProgress(true)
				.enableErrToast(true)
				.addOperation(
						new RpcInvokeOperation<String>()
								.setService(GripayService.class)
								.setMethod("queryGripayId")
								.setParams(
										ZxrApp.getInstance()
												.getZxrUserId())
								.setCallback(new UICallBack<String>() {
									@Override
									public void onTaskSucceed(String result) {
										// 已经绑定的、或已注册未绑定的
										if (!StrUtil.null2Str(result)
												.equals("")) {
											uid = result;
										} else {
											// No id returned: the dialog cannot be dismissed by
											// touch or back, so the user must pick register, sign
											// or give up.
											final MyAlertDialog alertDialog = new MyAlertDialog(
													getActivity());
											alertDialog
													.setCanceledOnTouchOutside(false);
											alertDialog
													.setCancelable(false);// 无法手动取消
											alertDialog.setTitle("请选择");
											alertDialog
													.setMessage("您当前还未与好专线绑定掌钱账号，如果您已有掌钱账号，请‘签约’，如果还不"
															+ "是掌钱用户，请‘注册’");
											alertDialog.setPositiveButton("注册",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															toRegist();
														}
													});
											alertDialog.setNegativeButton("签约",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															toSign();
														}
													});
											alertDialog.setNeutralButton("放弃",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															// Gives up with no delay, unlike the 500 ms default
															// of finish().
															finish(0);
														}
													});

											alertDialog.show();
										}
									}

									@Override
									public void onTaskFailure(String err,
											String msg) {
										// finish() only schedules the close 500 ms later, so
										// super.onTaskFailure still runs while the fragment is
										// open.
										finish();
										super.onTaskFailure(err, msg);
									}

								}));
		rtm.execute();
	}

	/**
	 * 跳转注册界面
	 */
	private void toRegist() {
		// Registration needs phone, ID card number and name all non-null and non-empty; if any is
		// missing a notice is shown and the fragment closes once the user confirms. When there is
		// no user detail at all, nothing happens.
		UserDetail ud = ZxrApp.getInstance().getUserDetail();
		if (ud != null){
			if (ud.getPhone() != null && !"".equals(ud.getPhone())
					&& ud.getIdCardNo() != null && !"".equals(ud.getIdCardNo())
					&& ud.getName() != null && !"".equals(ud.getName())) {
				// REGIST_REQUEST is the code onActivityResult checks for this flow; the last
				// argument is passed empty.
				CallingActivity.startPay(getActivity(), REGIST_REQUEST,
						ud.getPhone(), ud.getName(), ud.getIdCardNo(), "");
			} else {
				MyAlertDialog.Builder alertDialogTip = new MyAlertDialog.Builder(
						getActivity());
				alertDialogTip
						.setTitle("提示")
						.setMessage("您的实名信息不完善，请在认证信息中补充电话、姓名、身份证号")
						.setPositiveButton("知道了",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										finish();
									}
								}).show();
			}
		}
	}

	/**
	 * 跳转签约界面
	 */
	private void toSign() {
		// Same completeness check as toRegist; signing also passes a signature computed from the
		// phone plus the merchant id from WalletUntil, under QIANYUE_REQUEST.
		UserDetail ud = ZxrApp.getInstance().getUserDetail();
		if (ud != null){
			if (ud.getPhone() != null && !"".equals(ud.getPhone())
					&& ud.getIdCardNo() != null && !"".equals(ud.getIdCardNo())
					&& ud.getName() != null && !"".equals(ud.getName())) {
				CallingActivity.startSigned(getActivity(), QIANYUE_REQUEST,
						ud.getPhone(), ud.getName(), ud.getIdCardNo(),
						WalletUntil.getSignture(ud.getPhone()),
						WalletUntil.getMerchantId());
			} else {
				MyAlertDialog.Builder alertDialogTip = new MyAlertDialog.Builder(
						getActivity());
				alertDialogTip
						.setTitle("提示")
						.setMessage("您的实名信息不完善，请在认证信息中补充电话、姓名、身份证号")
						.setPositiveButton("知道了",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										finish();
									}
								}).show();
			}
		}
	}

	/**
	 * 响应点击事件
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		// uid is read at click time, so an entry tapped before loadData succeeds passes null.
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.tvAccountOverage) {
				// The balance screen reads uid from these arguments and closes itself when it is
				// empty.
				CSBankQverageFragment f = new CSBankQverageFragment();
				Bundle b = new Bundle();
				b.putString("uid", uid);
				f.setArguments(b);

				showFragment("CSBankQverage", f);
			} else if (id == R.id.tvAccountFunding) {
				CallingActivity.toChargeMoney(CSBankFragment.this, uid);
			} else if (id == R.id.tvAccountWithdraw) {
				// Withdrawal signs uid rather than the phone, as signing does, and adds a value
				// from WalletUntil.getUUID.
				CallingActivity.bankActivity(getActivity(), TOBANK_REQUEST,
						uid, WalletUntil.getSignture(uid),
						WalletUntil.getUUID(),
						WalletUntil.getMerchantId());
			} else if (id == R.id.tvAccountTransfers) {
				showFragment("BankTransfers", new BankTransfersFragment());
			} else if (id == R.id.tvAccountHistory) {
				showFragment("CSBankHistoryList",
						new CSBankHistoryListFragment());
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Each case handles one request code; any other code is ignored.
		switch (requestCode) {
		// 注册界面而来的
		case REGIST_REQUEST: {
			if (Activity.RESULT_OK == resultCode) {
				// Precondition: a RESULT_OK result carries data with the order code and uid.
				String registOrderId = data.getStringExtra("regorderid");
				Log.e(TAG, "regorderid = " + registOrderId);
				uid = data.getStringExtra("UID");
				Log.e(TAG, "uid = " + uid);
				// 04 已注册
				if (registOrderId.equals("04")) {// 直接签约
					// With order code "04" the returned uid is not bound here; signing starts at
					// once and its own result does the binding.
					UserDetail ud = ZxrApp.getInstance()
							.getUserDetail();
					if (ud != null)
						CallingActivity.startSigned(getActivity(),
								QIANYUE_REQUEST, ud.getPhone(),
								ud.getName(), ud.getIdCardNo(),
								WalletUntil.getSignture(ud.getPhone()),
								WalletUntil.getMerchantId());// 签约
				} else {// 注册
					// Binding needs a non-empty uid and an order code other than "-1"; otherwise
					// the fragment closes. Example: uid "" closes the screen even when the code is
					// "01".
					if (!StrUtil.null2Str(uid).equals("")
							&& !StrUtil.null2Str(registOrderId).equals("-1")) {
						getRpcTaskManager()
								.enableErrToast(true)
								.addOperation(
										new RpcInvokeOperation<Void>()
												.setService(GripayService.class)
												.setMethod("modifyGripayId")
												.setParams(
														ZxrApp.getInstance()
																.getZxrUserId(),
														uid)
												.setCallback(
														new UICallBack<Void>() {
															@Override
															public void onTaskSucceed(
																	Void result) {
																MyAlertDialog mad = new MyAlertDialog(
																		getActivity());
																mad.setMessage(
																		"您的掌钱与好专线绑定成功",
																		Gravity.CENTER);
																mad.setTitle("提示");
																mad.setPositiveButton(
																		"赶紧试试", null);
																mad.show();
															}
														})).execute();
					} else {
						finish();
					}
				}
			} else {
				// Any result other than RESULT_OK, including a cancel, is logged and closes the
				// fragment.
				Log.e(TAG, "界面打开异常  resultCode = " + resultCode);
				finish();
			}
			break;
		}
		// 充值界面而来的
		case CHARGE_REQUEST: {
			// Only result code 5 is acted on; other codes leave the screen unchanged.
			if (5 == resultCode) {
				String changeSta = data.getStringExtra("action");
				Log.e(TAG, "充值返回 " + changeSta);
				// On the success action text the balance screen opens with the current uid; any
				// other action is only logged.
				if ("成功".equals(changeSta)) {
					CSBankQverageFragment f = new CSBankQverageFragment();
					Bundle b = new Bundle();
					b.putString("uid", uid);
					f.setArguments(b);

					showFragment("CSBankQverage", f);
				}
			}
			break;
		}
		// 提现界面而来的
		case TOBANK_REQUEST: {
			// Withdrawal results are only logged; nothing is refreshed.
			if (5 == resultCode) {
				String changeSta = data.getStringExtra("action");
				Log.e(TAG, "提现返回 " + changeSta);
			}
			break;
		}
		// 签约界面而来的
		case QIANYUE_REQUEST: {
			if (Activity.RESULT_OK == resultCode) {
				uid = data.getStringExtra("UID");
				Log.e(TAG, "uid = " + uid);
				// The returned uid must be non-empty and not "-1" before it is bound with
				// modifyGripayId; otherwise the fragment closes.
				if (!StrUtil.null2Str(uid).equals("")
						&& !StrUtil.null2Str(uid).equals("-1")) {// 直接签约，走绑定
					getRpcTaskManager()
							.enableErrToast(true)
							.addOperation(
									new RpcInvokeOperation<Void>()
											.setService(GripayService.class)
											.setMethod("modifyGripayId")
											.setParams(
													ZxrApp.getInstance()
															.getZxrUserId(),
													uid)
											.setCallback(
													new UICallBack<Void>() {
														@Override
														public void onTaskSucceed(
																Void result) {
															new MyAlertDialog.Builder(
																	getActivity())
																	.setTitle(
																			"提示")
																	.setMessage(
																			"您的掌钱与好专线绑定成功")
																	.setPositiveButton(
																			"赶紧试试",
																			null)
																	.show();
														}
													})).execute();
				} else {
					finish();
				}
			} else {
				Log.e(TAG, "界面打开异常  resultCode = " + resultCode);
				finish();
			}
			break;
		}

		}
	}

	@Override
	protected void finish() {
		// Default close waits 500 ms.
		finish(500);
	}

	private void finish(long millie) {
		// new Handler() uses the looper of the calling thread, here the UI thread, so the real
		// finish runs there after millie ms; even finish(0) runs on a later message, not inline.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Calls the base finish explicitly; calling finish() here would reach the override
				// and reschedule without end.
				CSBankFragment.super.finish();
			}
		}, millie);
	}
}
