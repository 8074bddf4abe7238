/*
 * Collects sign-off details for one or more waybills passed in as ticketFirstLetters and submits
 * them in a single batch call. afterExtraInject validates the extra and gathers every ticket id.
 * onCreate shows the first ticket in a top fragment and the whole list in a bottom fragment. The
 * confirm button takes a TicketSign from the top fragment, queues batchSign and, if SMS is
 * requested, an SMS balance query, then finishes through onSignSuccess. Leaving by back or by the
 * title's left button also sets RESULT_OK, so the list screen reloads.
 */
package com.drarilin.androidapp.ui.main.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.business.vo.TicketFirstLetter;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.comm.SelectManActivity;
import com.drarilin.androidapp.ui.main.wallet.walletUtils.SelectSettleTypeActivity;
import com.drarilin.androidapp.utils.DialogUtil;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.SmsAcountInfo;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketSign;
import com.branedor.xline.model.finance.AccountinfoMode;
import com.branedor.xline.service.SmsAcountService;
import com.branedor.xline.service.TicketSignService;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 提货签收详情页
 */
@EActivity
public class TakeCargoAndSignDetailActivity extends BaseActivity {
	@Extra
    ArrayList<TicketFirstLetter> ticketFirstLetters;
	private Ticket ticket;
	private List<Long> ticketIdList;

	@AfterExtras
	public void afterExtraInject() {
		// A null or empty list closes the screen with a toast. Otherwise the first ticket
		// represents the group, and every ticket's id is collected for the batch call.
		if (ticketFirstLetters == null) {
			App.showToast("参数错误");
			finish();
		}else if(ticketFirstLetters.size()<=0){
			App.showToast("请选择要签收的运单");
			finish();
		}
		else {
			ticket = ticketFirstLetters.get(0).ticket;
			ticketIdList = new ArrayList<Long>();
			for(TicketFirstLetter t:ticketFirstLetters){
				ticketIdList.add(t.ticket.getId());
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_cargo_and_sign_detail_activity);
		titleBar.addRightText(getString(R.string.btntext_confirm));
		// The top fragment gets the representative ticket and the bottom one the full list; the
		// transaction replaces whatever the two containers held.
		fragmentTop = TakeCargoAndSignDetailTopFragment_.builder()
				.ticket(ticket).build();
		fragmentBottom = TakeCargoAndSignDetailBottomFragment_.builder().ticketFirstLetters(ticketFirstLetters).build();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.top, fragmentTop);
        ft.replace(R.id.bottom, fragmentBottom);
		ft.commit();
	}

	TakeCargoAndSignDetailTopFragment fragmentTop;
	TakeCargoAndSignDetailBottomFragment fragmentBottom;

	@Override
	public void onTitleRightClick(View v) {
		// The form from the top fragment is completed with the ids of all passed tickets before it
		// is sent.
		final TicketSign ticketSign = fragmentTop.getTicketSign();
		ticketSign.setTicketIdList(ticketIdList);
		// Every operation is queued on one manager and started together by execute. With SMS off,
		// the sign callback cancels any remaining work and finishes at once.
		setRpcTaskMode(4).enableProgress(true);
		getRpcTaskManager().addOperation(
				new RpcInvokeOperation<Void>()
						.setService(TicketSignService.class)
						.setMethod("batchSign")
						.setParams(UserCache.getUserId(), ticketSign)
						.setCallback(new UICallBack<Void>() {
							@Override
							public void onTaskSucceed(Void result) {
								// When no SMS is sent, the remaining queued work is cancelled and
								// the screen closes at once. When SMS is on, the screen stays until
								// the balance callback's dialog calls onSignSuccess.
								if (!ticketSign.getIsSendSms()) {
									getRpcTaskManager().cancelAll();
									onSignSuccess();
								}
							}
						}));

		// The balance is bought minus used. For example, 100 bought and 100 used gives 0, which
		// shows the no-SMS dialog; 100 and 40 gives 60, which shows a plain confirmation. Either
		// dialog's button ends in onSignSuccess, and the positive button in the zero case also
		// dials a fixed number. A null result shows no dialog, so the screen stays open.
		if (ticketSign.getIsSendSms()) {
			getRpcTaskManager().addOperation(
					new RpcInvokeOperation<SmsAcountInfo>()
							.setService(SmsAcountService.class)
							.setMethod("querySmsAcountInfo")
							.setParams(UserCache.getUserId(),
									UserCache.getCompanyId())
							.setCallback(new UICallBack<SmsAcountInfo>() {
								@Override
								public void onTaskSucceed(SmsAcountInfo result) {
									if (result != null) {
										long newBuyCount = result
												.getBuySmsCount();
										long oldUsedCount = result
												.getUsedSmsCount();
										if (newBuyCount - oldUsedCount <= 0) {
											DialogUtil
													.showTwoBtnDialog(
															TakeCargoAndSignDetailActivity.this,
															getString(R.string.dialogtit_notice),
															getString(R.string.dialogmsg_no_sms_0),
															getString(R.string.btntext_continue),
															getString(R.string.btntext_call_buy_phone),
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	if (DialogInterface.BUTTON_POSITIVE == which) {
																		UIUtil.callPhone(
																				TakeCargoAndSignDetailActivity.this,
																				"01000000000");
																	}
																	onSignSuccess();
																}
															});
										} else {
											DialogUtil
													.showOneBtnDialog(
															TakeCargoAndSignDetailActivity.this,
															getString(R.string.dialogtit_notice),
															getString(R.string.dialogmsg_sign_cargo),
															getString(R.string.btntext_yes),
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	onSignSuccess();
																}
															});
										}
									}
								}
							}));
		}
		getRpcTaskManager().execute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results from the person picker and the settlement-type picker go to the bottom fragment.
		// A null person is ignored, but a null settlement type is still passed on.
		if (requestCode == SelectManActivity.SELECT_MAN_TAG
				&& resultCode == Activity.RESULT_OK && data != null) {
			ChildUser m = (ChildUser) data
					.getSerializableExtra("select_man_result");
			if (m != null) {
				// 设置默认收货人
				fragmentBottom.updateReceiveMan(m);
			}
		}
		if (requestCode == SelectSettleTypeActivity.SELECT_SETTLE_TYPE
				&& resultCode == Activity.RESULT_OK && data != null) {
			AccountinfoMode modeType = (AccountinfoMode) data
					.getSerializableExtra("TYPE_MODE");
			// 设置默认收货结算方式
			fragmentBottom.updateSettleType(modeType);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 返回时总是设置结果为成功
	 */
	@Override
	public void onTitleLeftClick(View v) {
		setResult(Activity.RESULT_OK);
		super.onTitleLeftClick(v);
	}

	/**
	 * 返回时总是设置结果为成功
	 */
	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_OK);
		super.onBackPressed();
	}

	/**
	 * Shows a toast, sets RESULT_OK and finishes, so the list screen refreshes.
	 */
	private void onSignSuccess() {
		App.showToast("签收成功");
		Intent intent = new Intent();
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
