/*
 * Lets the user pay out cargo money on a batch of tickets in one action. load() fetches the
 * tickets by ticketIdList and hands the result to the inherited afterLoadCallBack.
 * PrivateTableAdapter draws each ticket as a 12-column row. showMoneyDialog edits one ticket's
 * commission and recomputes the net total shown in tv_receive_money_all and stored in mModel.
 * batch() then sends getModel() to LogisticsCheckService and closes the screen with RESULT_OK on
 * success.
 */
package com.drarilin.androidapp.ui.main.finance;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.TextUtils;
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
import com.drarilin.androidapp.utils.HelpUtil;
import com.drarilin.androidapp.utils.TicketUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.ui.view.zxrtable.ZxrTableAdapter;
import com.branedor.lib.util.AbAppUtil;
import com.branedor.lib.util.AbViewUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.finance.PaymentTicketModel;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.enums.ReceiveCargoStatus;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketDetailStatus;
import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.model.User;
import com.branedor.xline.model.UserTableColumnStyle;
import com.branedor.xline.service.LogisticsCheckService;
import com.branedor.xline.service.finance.ReceiveTicketService;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键付货款
 */
public class BatchPayCargoPaymentActivity extends BaseBatchActivity {

	@Override
	protected ZxrTableAdapter<Ticket> initAdapter(Context context, View headView) {
		// The private adapter lays out its cells in the same column order that initTableStyle
		// defines.
		return new PrivateTableAdapter(context, headView);
	}

	@Override
	protected void load() {
		// Unlike the receive screen, the service method name is fixed here and does not depend on
		// module. Caching is off, so every call reloads from the server.
		this
			.getRpcTaskManager()
			.enableProgress(true)
			.addOperation(
					new RpcInvokeOperation<PaymentTicketModel>()
							.setService(ReceiveTicketService.class)
							.setCacheSucceed(false)
							.setMethod("getPaymentTicketModelByPaymentForGoods")
							.setParams(UserCache.getUserId(), ticketIdList)
							.setCallback(afterLoadCallBack)).execute();
	}

	@Override
	protected List<UserTableColumnStyle> initTableStyle() {
		// Width (passed to dip2px as dp) and name are parallel arrays indexed by column. The loop
		// is driven by itemName.length, so a name added without a matching width would throw. The
		// column order must match the order of itemData in bindData.
		int[] itemWidth = { 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80 };
		String[] itemName = { "运单号", "未付货款", "本次付货款", "扣运费", "扣手续费", "开单日期", "货品", "件数",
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
		// The remote method is picked by getBatchMethod(module) and receives the user id and the
		// current model. On success the activity reports RESULT_OK and finishes, so the caller can
		// refresh.
		this
				.getRpcTaskManager()
				.enableProgress(true)
				.addOperation(
						new RpcInvokeOperation<Void>()
								.setService(LogisticsCheckService.class)
								.setMethod(getBatchMethod(module)).setCacheSucceed(false).setParams(UserCache.getUserId(), getModel())
								.setCallback(new UICallBack<Void>() {
									@Override
									public void onTaskSucceed(Void result) {
										App.showToast("付款成功");
										setResult(RESULT_OK);
										finish();
									}
								}))
				.execute();
	}

	@Override
	protected void showMoneyDialog(final Ticket ticket) {
		View content = LayoutInflater.from(this).inflate(
				R.layout.content_pay_cargopayment, null);
		TicketPrice tp = ticket.getTicketPrice();
		TicketDetailStatus status = ticket.getStatus();
		TextView tv_payCargo = (TextView) content.findViewById(R.id.tv_payCargo);
		// The unpaid column shows the payment-for-cargo amount. Once the cargo status is Received,
		// it shows the received-cargo amount instead. The same rule is used in bindData and in the
		// total below.
		String payCargo = UnitTransformUtil.cent2unit(tp.getPaymentForCargo(), 2);
		if(ReceiveCargoStatus.Received.equals(status.getReceiveCargoStatus())) {
			payCargo = UnitTransformUtil.cent2unit(tp.getReceiveCargo(), 2);
		}
		tv_payCargo.setText(payCargo);
		
		LinearLayout ll_goodsMoneyPay = (LinearLayout) content.findViewById(R.id.ll_goodsMoneyPay);
		// The freight-deduction row is shown only for GoodsMoneyPay tickets. For other payment
		// types it is hidden with GONE, so it takes no space.
		if(tp.getPaymentType() == PaymentType.GoodsMoneyPay) {
			ll_goodsMoneyPay.setVisibility(View.VISIBLE);
			TextView tv_goodsMoneyPay = (TextView) content.findViewById(R.id.tv_goodsMoneyPay);
			String goodsMoneyPay = UnitTransformUtil.cent2unit(tp.getGoodsMoneyFreight(), 2);
			tv_goodsMoneyPay.setText(goodsMoneyPay);
		} else {
			ll_goodsMoneyPay.setVisibility(View.GONE);
		}
		
		final EditText et_commission = (EditText) content.findViewById(R.id.et_commission);
		String commission = UnitTransformUtil.cent2unit(tp.getCommission(), 2);
		// Only the commission is editable, and it is prefilled with the ticket's current value.
		et_commission.setText(commission);
		
		final MyAlertDialog dialog = new MyAlertDialog.Builder(BatchPayCargoPaymentActivity.this)
				.setTitle("修改金额")
				.setNegativeButton("取消",null)
				.setView(content)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Long temp = UnitTransformUtil.unit2cent(et_commission.getText().toString());
						// A negative value only shows a toast and keeps the old commission. The
						// total below is still recomputed and the dialog still closes.
						if (temp < 0) {
							App.showToast("金额必须大于0");
						} else {
							ticket.getTicketPrice().setCommission(temp);
						}
						Long amount = 0l;
						// The net total is rebuilt over every row, not just the edited one. Each
						// row's net is its base amount minus goods-money freight minus commission,
						// where null deductions count as zero. Example: payment 10000, freight
						// 1500, commission 200 gives a row net of 8300.
						for(Ticket ticket : adapter.getDatas()) {
							TicketPrice tp = ticket.getTicketPrice();
							TicketDetailStatus ticketDetailStatus = ticket.getStatus();
							long itemAmount = 0;
							if(ReceiveCargoStatus.Received.equals(ticketDetailStatus.getReceiveCargoStatus())) {
								itemAmount += tp.getReceiveCargo();
							} else if(tp.getPaymentForCargo()!= null) {
								itemAmount += tp.getPaymentForCargo();
							}
							if(tp.getGoodsMoneyFreight() != null) {
								itemAmount -= tp.getGoodsMoneyFreight();
							}
							if(tp.getCommission() != null) {
								itemAmount -= tp.getCommission();
							}
							amount += itemAmount;
						}
						tv_receive_money_all.setText("￥" + UnitTransformUtil.cent2unit(amount, 2));
						// The model's total is kept equal to the label, so the amount shown and
						// the amount stored stay the same.
						mModel.setTotalAmount(amount);
						// Redraws the rows so the commission column shows the edited value.
						adapter.notifyDataSetChanged();
						dialog.dismiss();
					}
				}).create(); 
		dialog.show();
		// The keyboard is opened right after the dialog is shown for the commission field. The
		// dismiss listener closes it again however the dialog ends.
		AbAppUtil.showSoftInput(this);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				AbAppUtil.closeSoftInput(BatchPayCargoPaymentActivity.this);
			}
		});
	}

	/**
	 * 适配器
	 * 
	 */
	private class PrivateTableAdapter extends ZxrTableAdapter<Ticket> {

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
				TicketDetailStatus status = item.getStatus();
				TicketPrice tp = item.getTicketPrice();
				
				String ticketNumber = TicketUtil.parseTicketNumberLast6(item);
				// Columns 1 and 2 (unpaid and this payment) both show this same value, since only
				// the commission is editable here.
				String paymentForCargo = UnitTransformUtil.cent2unit(
						tp.getPaymentForCargo(), 2);
				if(ReceiveCargoStatus.Received.equals(status.getReceiveCargoStatus())) {
					paymentForCargo = UnitTransformUtil.cent2unit(tp.getReceiveCargo(), 2);
				}
				String goodsMoneyPay = UnitTransformUtil.cent2unit(item.getTicketPrice().getGoodsMoneyFreight(), 2);
				String commission = UnitTransformUtil.cent2unit(item.getTicketPrice().getCommission(), 2);
				String createDate = TicketUtil.parseTicketMMDD(item);
				// The goods column shows only the first cargo's name, while the count column sums
				// every cargo. For example, counts 3 and 2 give "5件".
				String cargoName = item.getCargoList().get(0).getName();
				Long count = 0L;
				for (Cargo cargo : item.getCargoList()) {
					count += cargo.getCount();
				}
				String cargoCount = count + "件";
				String consignee = item.getConsignee().getName();
				String consigneePhone = TicketUtil.getConsigneePhone(item);
				User handler = item.getHandleUser();
				String handlerUser = null;
				if(handler != null) {
					handlerUser = handler.getName();
				}
				String ticketStatus = TicketUtil.getTicketStatus(item);
				String[] itemData = new String[] { ticketNumber, paymentForCargo, paymentForCargo, goodsMoneyPay, commission, 
						createDate, cargoName, cargoCount, consignee, consigneePhone, handlerUser, ticketStatus };

				// Column 0 lives in the holder's fixed rl1/txt1 views, sized from style 0. All
				// other columns are built as new TextViews below.
				UserTableColumnStyle style0 = styleList.get(0);
				ViewGroup.LayoutParams lp = holder.rl1.getLayoutParams();
				int columnWidth = style0.getAColWidth();
				lp.width = (int) AbViewUtil.dip2px(mContext, columnWidth);
				holder.rl1.setLayoutParams(lp);
				holder.txt1.setTextSize(14);
				holder.txt1.getPaint().setAntiAlias(true);
				holder.txt1.setText(itemData[0]);
				// Except in MODULE_RECEIVE_CARGO_PAYMENT, the ticket number is underlined and
				// clickable. A click forwards the row position to mFirstColumnClickListener when
				// one is set.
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
				// The container is cleared first because convertView is reused. Without this,
				// cells from an earlier bind would pile up.
				holder.container.removeAllViews();
				// The loop starts at 1 because column 0 is already in txt1. It assumes itemData
				// has at least styleList.size() entries.
				for (int i = 1; i < styleList.size(); i++) {
					UserTableColumnStyle style = styleList.get(i);
					TextView tempTv = new TextView(mContext);
					LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(
							(int) AbViewUtil.dip2px(mContext, style
									.getAColWidth()),
							LinearLayout.LayoutParams.MATCH_PARENT);
					tempTv.setLayoutParams(tvlp);
					tempTv.setTextSize(14);
					tempTv.setGravity(Gravity.CENTER);
					tempTv.setSingleLine();
					String text = itemData[i];
					// TextUtils.isEmpty also covers null, so a missing handler or phone shows as
					// "--".
					if (TextUtils.isEmpty(text)) {
						text = "--";
					}
					tempTv.setText(text);
					holder.container.addView(tempTv);
				}
			}
		}
	}

	@Override
	public boolean isDisPlayHelp() {
		// Enables the help entry for this screen, which helpOL opens through
		// HelpUtil.intentFinance.
		return true;
	}

	@Override
	public void helpOL() {
		HelpUtil.intentFinance(this);
	}
}
