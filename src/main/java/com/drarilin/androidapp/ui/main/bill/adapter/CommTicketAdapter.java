/*
 * Draws rows for a multi-select ticket list. getView lets the base selection adapter inflate or
 * recycle the row, then fills six text fields through protected hooks. Each hook formats one part
 * of the ticket through TicketUtil, so a subclass can override a single hook. setFeeState then
 * shows a row of coloured badges for freight, advance, transfer and cargo payment. Each badge
 * appears only when its price field is set, and it is styled and labelled as settled or unsettled
 * from the ticket status.
 */
package com.drarilin.androidapp.ui.main.bill.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.drarilin.androidapp.ui.comm.adapters.MultipleSelectedAdapter;
import com.drarilin.androidapp.utils.TicketUtil;
import com.branedor.xline.enums.PayCargoStatus;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.ReceiveCargoStatus;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketDetailStatus;
import com.branedor.xline.model.TicketPrice;

/**
 * 运单列表的适配器
 */
public class CommTicketAdapter extends MultipleSelectedAdapter<Ticket> {

	/**
	 * The adapter only stores and returns this total; it starts at 0 and is set from outside.
	 */
	Long listTotalCount = 0l;

	public CommTicketAdapter(Context context) {
		super(context);
	}

	public Long getListTotalCount() {
		return listTotalCount;
	}

	public void setListTotalCount(Long listTotalCount) {
		this.listTotalCount = listTotalCount;
	}

	@Override
	public String getItemText(Ticket data) {
		// This returns an empty string because row text is written by getView and its hooks
		// instead.
		return "";
	}

	@Override
	public int getLayoutId() {
		// The layout must contain every view id looked up in getView and setFeeState.
		return R.layout.ticket_list_choice_item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base class creates or recycles the row, so a null result skips all filling.
		View v = super.getView(position, convertView, parent);
		if (v != null) {
			TextView tvTopLeft = ViewHolder.get(v, R.id.tvTopLeft);
			TextView tvTopRight = ViewHolder.get(v, R.id.tvTopRight);
			TextView tvSecondTopLeft = ViewHolder.get(v, R.id.tvSecondTopLeft);
			TextView tvButtonLeft = ViewHolder.get(v, R.id.tvButtonLeft);
			TextView tvThridLeft = ViewHolder.get(v, R.id.tvThridLeft);
			TextView tvButtonRight = ViewHolder.get(v, R.id.tvButtonRight);
			// The ticket is read straight from mDatas at this position.
			Ticket ticket = mDatas.get(position);
			if (ticket != null) {
				setTicketNum(tvTopLeft, ticket);
				setTicketFreight(tvSecondTopLeft, ticket);
				setTicketTime(tvTopRight, ticket);
				setTicketMan(tvThridLeft, ticket);
				setTicketCargo(tvButtonLeft, ticket);
				tvButtonRight(tvButtonRight, ticket);
				setFeeState(v, ticket);
			}
		}

		return v;
	}

	protected void tvButtonRight(TextView tvButtonRight, Ticket ticket) {

		// By default the bottom-right text is hidden; a subclass can override this hook to show
		// it.
		tvButtonRight.setVisibility(View.GONE);
	}

	// 处理运费
	protected void setTicketFreight(TextView tvSecondTopLeft, Ticket ticket) {

		// The freight text is parsed as HTML, so markup returned by TicketUtil is rendered rather
		// than shown as raw text.
		tvSecondTopLeft.setText(Html.fromHtml(TicketUtil.parseTicketFreight(ticket)));
	}

	// 处理运单号
	protected void setTicketNum(TextView tvTopLeft, Ticket ticket) {

		tvTopLeft.setText(TicketUtil.parseTicketNumber(ticket));
	}

	// 处理时间
	protected void setTicketTime(TextView tvTopRight, Ticket ticket) {

		tvTopRight.setText(TicketUtil.parseTicketTime(ticket));
	}

	// 处理联系人
	protected void setTicketMan(TextView tvThridLeft, Ticket ticket) {

		tvThridLeft.setText(TicketUtil.parseTicketContactMen(ticket));
	}

	// 处理货物
	protected void setTicketCargo(TextView tvButtonLeft, Ticket ticket) {
		// Only the ticket's cargo list is passed here, not the whole ticket.
		tvButtonLeft.setText(TicketUtil.parseTicketCargo2(ticket.getCargoList()));

	}

	// 判断彩色标签
	@SuppressWarnings("deprecation")
	protected void setFeeState(View convertView, Ticket ticket) {
		// Visibility is set for every badge on every call, and every visible badge gets fresh
		// text, style and background. This keeps recycled rows from showing another ticket's
		// state.
		TableRow trState = ViewHolder.get(convertView, R.id.trState);
		TextView tvYun = ViewHolder.get(convertView, R.id.tvYun);
		TextView tvDianFu = ViewHolder.get(convertView, R.id.tvDianFu);
		TextView tvHuoKuan = ViewHolder.get(convertView, R.id.tvHuoKuan);
		TextView tvZhongZhuan = ViewHolder.get(convertView, R.id.tvZhongZhuan);

		// ---------------------------彩色标签的判断----------------------
		if (ticket.getTicketPrice() == null) {
			// With no price, the whole badge row is hidden and the status is never read.
			trState.setVisibility(View.GONE);
		} else {
			trState.setVisibility(View.VISIBLE);
			TicketPrice tp = ticket.getTicketPrice();
			// When a price is present, the status is expected to be non-null, because its fields
			// are read below without a check.
			TicketDetailStatus status = ticket.getStatus();

			// ----运费----
			if (tp.getFreight() != null) {
				tvYun.setVisibility(View.VISIBLE);
				// Only HaveToPay counts as settled; any other value, or null, gives the unsettled
				// look. Calling equals on the constant keeps a null status field from throwing.
				if (PaymentStatus.HaveToPay.equals(status.getTicketPayStatus())) {

					tvYun.setTextAppearance(mContext, R.style.feeStateTrueStyle);
					tvYun.setBackgroundResource(R.drawable.fee_state_bg_true);
					tvYun.setText("运费已收");
				} else {
					tvYun.setTextAppearance(mContext, R.style.feeStateFalseStyle);
					tvYun.setBackgroundResource(R.drawable.fee_state_bg_false);
					tvYun.setText("运费未收");
				}
			} else {
				tvYun.setVisibility(View.GONE);
			}

			// ----垫付----
			if (tp.getAdvance() != null && tp.getAdvance() > 0) {
				tvDianFu.setVisibility(View.VISIBLE);
				if (PaymentStatus.HaveToPay.equals(status.getAdvancePayStatus())) {
					tvDianFu.setTextAppearance(mContext, R.style.feeStateTrueStyle);
					tvDianFu.setBackgroundResource(R.drawable.fee_state_bg_true);
					tvDianFu.setText("垫付已付");
				} else {
					tvDianFu.setTextAppearance(mContext, R.style.feeStateFalseStyle);
					tvDianFu.setBackgroundResource(R.drawable.fee_state_bg_false);
					tvDianFu.setText("垫付未付");
				}
			} else {
				tvDianFu.setVisibility(View.GONE);
			}

			// ----中转----
			if (tp.getPayCharge() != null && tp.getPayCharge() > 0) {
				tvZhongZhuan.setVisibility(View.VISIBLE);
				if (PaymentStatus.HaveToPay.equals(status.getTransferPayStatus())) {
					tvZhongZhuan.setTextAppearance(mContext, R.style.feeStateTrueStyle);
					tvZhongZhuan.setBackgroundResource(R.drawable.fee_state_bg_true);
					tvZhongZhuan.setText("中转已付");
				} else {
					tvZhongZhuan.setTextAppearance(mContext, R.style.feeStateFalseStyle);
					tvZhongZhuan.setBackgroundResource(R.drawable.fee_state_bg_false);
					tvZhongZhuan.setText("中转未付");
				}
			} else if (tp.getReceiveCharge() != null && tp.getReceiveCharge() > 0) {
				tvZhongZhuan.setVisibility(View.VISIBLE);
				if (PaymentStatus.HaveToPay.equals(status.getTransferReceiveStatus())) {
					tvZhongZhuan.setTextAppearance(mContext, R.style.feeStateTrueStyle);
					tvZhongZhuan.setBackgroundResource(R.drawable.fee_state_bg_true);
					tvZhongZhuan.setText("中转已收");
				} else {
					tvZhongZhuan.setTextAppearance(mContext, R.style.feeStateFalseStyle);
					tvZhongZhuan.setBackgroundResource(R.drawable.fee_state_bg_false);
					tvZhongZhuan.setText("中转未收");
				}
			} else {
				tvZhongZhuan.setVisibility(View.GONE);
			}

			// ----货款----
			if (tp.getPaymentForCargo() != null && tp.getPaymentForCargo() > 0) {
				tvHuoKuan.setVisibility(View.VISIBLE);
				if (ReceiveCargoStatus.NotReceived.equals(status.getReceiveCargoStatus())) {
					tvHuoKuan.setTextAppearance(mContext, R.style.feeStateFalseStyle);
					if (PayCargoStatus.Payed.equals(status.getPayCargoStatus())) {
						tvHuoKuan.setText("货款未收已付");
						tvHuoKuan.setBackgroundResource(R.drawable.fee_state_bg_true);
					} else {
						tvHuoKuan.setText("货款未收未付");
						tvHuoKuan.setBackgroundResource(R.drawable.fee_state_bg_false);
					}
				} else {
					tvHuoKuan.setTextAppearance(mContext, R.style.feeStateTrueStyle);
					tvHuoKuan.setBackgroundResource(R.drawable.fee_state_bg_true);
					if (PayCargoStatus.Payed.equals(status.getPayCargoStatus())) {
						tvHuoKuan.setText("货款已收已付");
					} else {
						tvHuoKuan.setText("货款已收未付");
					}
				}

			} else {
				tvHuoKuan.setVisibility(View.GONE);
			}
		}

	}

}
