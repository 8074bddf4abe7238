/*
 * Lets the user collect money on a batch of tickets in one action. load() fetches the tickets with
 * the method chosen by getLoadMethod(module) and passes them to the inherited afterLoadCallBack.
 * PrivateTableAdapter shows 10 columns per ticket. showMoneyDialog changes one ticket's current
 * receivable amount, capped by its open receivable, and rebuilds the total. batch() submits
 * getModel() to ReceiveTicketService and returns RESULT_OK with an extra.
 */
package com.drarilin.androidapp.ui.main.finance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.utils.TicketUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.ui.view.zxrtable.ZxrTableAdapter;
import com.branedor.lib.util.AbAppUtil;
import com.branedor.lib.util.AbViewUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.finance.PaymentTicketModel;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.User;
import com.branedor.xline.model.UserTableColumnStyle;
import com.branedor.xline.service.finance.ReceiveTicketService;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键收款
 */
public class BatchReceiveActivity extends BaseBatchActivity {

	@Override
	protected List<UserTableColumnStyle> initTableStyle() {
		// Widths and names are parallel arrays, and their order must match itemData in bindData.
		int[] itemWidth = { 80, 80, 80, 80, 80, 80, 80, 80, 80, 80 };
		String[] itemName = { "运单号", "未收金额", "本次收款", "开单日期", "货品", "件数",
				"收货人", "收货人电话", "经手人", "运单状态" };
		List<UserTableColumnStyle> result = new ArrayList<UserTableColumnStyle>();
		for (int i = 0; i < itemName.length; i++) {
			UserTableColumnStyle style = new UserTableColumnStyle();
			style.setColIndex(i);
			style.setAColWidth(itemWidth[i]);
			style.setColName(itemName[i]);
			style.setNeedShow(true);
			result.add(style);
		}
		return result;
	}

	@Override
	protected void batch() {
		// On success an analytics event is logged with code 2 before the activity finishes.
		this
				.getRpcTaskManager()
				.enableProgress(true)
				.addOperation(
						new RpcInvokeOperation<Void>()
								.setService(ReceiveTicketService.class)
								.setMethod(getBatchMethod(module))
								.setCacheSucceed(false)
								.setParams(UserCache.getUserId(), getModel())
								.setCallback(new UICallBack<Void>() {
									@Override
									public void onTaskSucceed(Void result) {
										ZxrUmengEventManager.getInstance().financeReceiptEvent(module, 2);
										App.showToast("收款成功");
										// The second setResult call replaces the first, so the
										// caller receives RESULT_OK together with the
										// TAKE_AND_SIGN extra set to 2113.
										setResult(RESULT_OK);
										Intent intent = new Intent();
										intent.putExtra("TAKE_AND_SIGN", 2113);
										setResult(RESULT_OK, intent);
										finish();
									}
								})).execute();
	}

	@Override
	protected void showMoneyDialog(final Ticket ticket) {
		// receivable is the upper limit for the new amount, and current prefills the input.
		final Long receivable = ticket.getTicketPrice().getOpenReceivableFreight();// 可收
		final Long current = ticket.getTicketPrice().getCurrentReceivableAmount();// 本次
		
		View content = LayoutInflater.from(this).inflate(R.layout.content_receive_money, null);
		final EditText et = (EditText) content.findViewById(R.id.et_money);
		et.setText(UnitTransformUtil.cent2unit(current, 2));

		String title = null;
		String overError = null;
		// The title and the over-limit message depend on whether module is a pay or a receive
		// module. If it is neither, both stay null.
		if (FinanceCenter.isPayModule(module)) {
			title = "修改实付金额";
			overError = "金额不能大于可付款金额";
		} else if (FinanceCenter.isReceiveModule(module)) {
			title = "修改实收金额";
			overError = "金额不能大于可收款金额";
		}
		final String finalOverError = overError;
		
		final MyAlertDialog dialog = new MyAlertDialog.Builder(BatchReceiveActivity.this)
				.setTitle(title) 
				.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setView(content)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Long temp = UnitTransformUtil.unit2cent(et.getText().toString());
							// The upper limit is checked first, then the sign. For example, with
							// receivable 5000 and an input that converts to 6000, only the toast
							// is shown and nothing changes. The dialog is dismissed in every
							// branch.
							if (temp > receivable) {
								App.showToast(finalOverError);
							} else if (temp < 0) {
								App.showToast("金额必须大于0");
							} else {
								// An analytics event with code 1 is logged for each accepted edit.
								ZxrUmengEventManager.getInstance().financeReceiptEvent(module, 1);
								ticket.getTicketPrice().setCurrentReceivableAmount(temp);
								// The total is the sum of every row's current receivable amount.
								// For example, rows at 3000 and 2000 give 5000, which goes to both
								// the label and mModel.
								Long amount = 0L;
								for(Ticket ticket : adapter.getDatas()) {
									amount = amount + ticket.getTicketPrice().getCurrentReceivableAmount();
								}
								tv_receive_money_all.setText("￥" + UnitTransformUtil.cent2unit(amount, 2));
								mModel.setTotalAmount(amount);
								adapter.notifyDataSetChanged();
							}
						dialog.dismiss();
					}
				}).create();
		dialog.show();
		AbAppUtil.showSoftInput(this);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Closing the keyboard is posted to the input's message queue, so it runs after
				// the dismissal has been handled rather than during it.
				et.post(new Runnable() {
					@Override
					public void run() {
						AbAppUtil.closeSoftInput(BatchReceiveActivity.this);
					}
				});
			}
		});
	}

	@Override
	protected void load() {
		this
				.getRpcTaskManager()
				.enableProgress(true)
				.addOperation(
						new RpcInvokeOperation<PaymentTicketModel>()
								.setService(ReceiveTicketService.class)
								.setMethod(getLoadMethod(module))
								.setCacheSucceed(false)
								.setParams(UserCache.getUserId(), ticketIdList)
								.setCallback(afterLoadCallBack)).execute();
	}

	@Override
	protected ZxrTableAdapter<Ticket> initAdapter(Context context,
			View headView) {
		return new PrivateTableAdapter(context, headView);
	}

	/**
	 * 适配器
	 * 
	 */
	public class PrivateTableAdapter extends ZxrTableAdapter<Ticket> {

		public PrivateTableAdapter(Context context, View headView) {
			super(context, headView);
		}

		@Override
		protected void bindData(View convertView, TableHolder holder,
				final int position) {
			// Rows alternate between white and grey backgrounds by position parity.
			Ticket item = dataList.get(position);
			if (position % 2 == 0) {
				convertView.setBackgroundColor(mContext.getResources()
						.getColor(R.color.zxr_white));
			} else {
				convertView.setBackgroundColor(mContext.getResources()
						.getColor(R.color.zxr_table_bg_grey));
			}
			if(item != null) {
				String ticketNumber = TicketUtil.parseTicketNumberLast6(item);
				String openReceivableFreight = UnitTransformUtil.cent2unit(item.getTicketPrice().getOpenReceivableFreight(), 2);
				String currentReceivableAmount = UnitTransformUtil.cent2unit(item.getTicketPrice().getCurrentReceivableAmount(), 2);
				String createDate = TicketUtil.parseTicketMMDD(item);
				// The goods column shows the first cargo's name, and the count sums every cargo's
				// count with the "件" suffix.
				String cargoName = item.getCargoList().get(0).getName();
				Long count = 0L;
				for (Cargo cargo : item.getCargoList()) {
					count += cargo.getCount();
				}
				String cargoCount = count +"件" ;
				String consignee = item.getConsignee().getName();
				String consigneePhone = TicketUtil.getConsigneePhone(item);
				User handler = item.getHandleUser();
				// handlerUser stays null when no handler is set. TextView shows a null text as
				// empty, so this adapter shows a blank cell there.
				String handlerUser = null;
				if(handler != null) {
					handlerUser = handler.getName();
				}
				String ticketStatus = TicketUtil.getTicketStatus(item);
				String[] itemData = new String[] {ticketNumber, openReceivableFreight, currentReceivableAmount, createDate, cargoName, cargoCount,
						consignee, consigneePhone, handlerUser, ticketStatus };

				// Column 0 is placed in the fixed rl1/txt1 views with the width from style 0. The
				// other columns are built into the container below.
				UserTableColumnStyle style0 = styleList.get(0);
				ViewGroup.LayoutParams lp = holder.rl1.getLayoutParams();
				int columnWidth = style0.getAColWidth();
				lp.width = (int) AbViewUtil.dip2px(mContext, columnWidth);
				holder.rl1.setLayoutParams(lp);
				holder.txt1.setTextSize(14);
				holder.txt1.getPaint().setAntiAlias(true);
				holder.txt1.setText(itemData[0]);
				// The ticket number is clickable and underlined except in
				// MODULE_RECEIVE_CARGO_PAYMENT. A click passes the row position to
				// mFirstColumnClickListener.
				if(module != FinanceCenter.MODULE_RECEIVE_CARGO_PAYMENT) {
					holder.txt1.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
					holder.txt1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mFirstColumnClickListener != null) {
								mFirstColumnClickListener.onItemClick(position);
							}
						}
					});
				}

				holder.txt2.setVisibility(View.GONE);
				// Clearing the container stops cells from a reused convertView from piling up.
				holder.container.removeAllViews();
				// Indexes 1 and up map to itemData one-to-one. Unlike the pay screen, empty values
				// are not replaced with "--".
				for (int i = 1; i < styleList.size(); i++) {
					UserTableColumnStyle style = styleList.get(i);
					TextView tempTv = new TextView(mContext);
					LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(
							(int) AbViewUtil.dip2px(mContext, style.getAColWidth()), LinearLayout.LayoutParams.MATCH_PARENT);
					tempTv.setLayoutParams(tvlp);
					tempTv.setTextSize(14);
					tempTv.setGravity(Gravity.CENTER);
					tempTv.setSingleLine();
					tempTv.setText(itemData[i]);
					holder.container.addView(tempTv);
				}
			}
		}
	}
}
