/*
 * Builds and fills one ticket row for list screens, reusing a recycled row through a Holder kept
 * as the view's tag. inflate writes the ticket code, status, payment type, time, shipper,
 * consignee and a cargo summary, then shows one of two fee areas: a delivery-type and send-fee
 * block when the context is a PaySendFeeListActivity, otherwise a grid of fee states.
 * createMoneyStateList turns the ticket's price and status into MoneyStateBean label/amount pairs.
 * MoneyStateAdapter renders each pair as a grid cell and styles it by whether the label contains
 * "已".
 */
package com.drarilin.androidapp.ui.views.ticketItem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.finance.PaySendFeeListActivity;
import com.drarilin.androidapp.utils.TicketUtil;
import com.drarilin.androidapp.utils.UIUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.lib.ui.view.zxrtable.ZxrTable;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.DeliveryType;
import com.branedor.xline.enums.PayCargoStatus;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.enums.ReceiveCargoStatus;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketDetailStatus;
import com.branedor.xline.model.TicketPrice;

import java.util.ArrayList;
import java.util.List;

public class TicketInflater {

	private static final String TAG = "TicketInflater";


	/**
	 * Values for inflateType read by createMoneyStateList: INFLATE_DEFAULT adds an advance entry,
	 * INFLATE_TRANSFER adds a transfer-fee entry instead, and any other value adds neither.
	 */
	public static final int INFLATE_DEFAULT = 0;	// 垫付费
	public static final int INFLATE_TRANSFER = 1;	// 中转费

	/**
	 * Uses INFLATE_DEFAULT, so the fee grid shows the advance entry rather than the transfer
	 * entry.
	 */
	public static final View inflate(Context context, View convertView, Ticket ticket, ZxrTable.SelectableListener selectableListener) {
		return inflate(context, convertView, ticket, selectableListener, INFLATE_DEFAULT);
	}

	/**
	 * Fills convertView for one ticket and returns it. A null convertView gets a new
	 * view_ticket_standard layout with its child views cached in a Holder. A non-null convertView
	 * must carry a Holder tag, so it must come from an earlier call here, or the cast in the else
	 * branch fails.
	 */
	public static final View inflate(Context context, View convertView, Ticket ticket, ZxrTable.SelectableListener selectableListener, int inflateType) {
		Holder h;

		if (convertView == null) {
			h = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.view_ticket_standard, null);
			h.tv_ticket_code = (TextView) convertView.findViewById(R.id.tv_ticket_code);
			h.tv_ticket_status = (TextView) convertView.findViewById(R.id.tv_ticket_status);
			h.tv_paymentType = (TextView) convertView.findViewById(R.id.tv_paymentType);
			h.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			h.tv_cargolist = (TextView) convertView.findViewById(R.id.tv_cargolist);
			h.tv_shipper = (TextView) convertView.findViewById(R.id.tv_shipper);
			h.tv_cosingee = (TextView) convertView.findViewById(R.id.tv_cosingee);
			h.tvReceiveType = (TextView) convertView.findViewById(R.id.tvReceiveType);
			h.tvSendFeeAmount = (TextView) convertView.findViewById(R.id.tvSendFeeAmount);
			h.gv_moneystate = (GridView) convertView.findViewById(R.id.gv_moneystate);
			h.iv_selection = (ImageView) convertView.findViewById(R.id.iv_selection);
			h.rl_selection_container = (RelativeLayout) convertView.findViewById(R.id.rl_selection_container);
			h.llSendFee = (AutoLinearLayout) convertView.findViewById(R.id.llSendFee);
			// Storing the Holder as the tag lets later calls on the same view skip every
			// findViewById lookup.
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}

		/** 选择状态 */
		if (null != selectableListener && selectableListener.selectable()) {
			// Both selection views are set on every call, because a recycled row still holds the
			// visibility left by its previous ticket. The container follows selectable() for the
			// whole list, and the icon follows canSelect for this ticket. A null listener hides
			// both.
			h.rl_selection_container.setVisibility(View.VISIBLE);
		} else {
			h.rl_selection_container.setVisibility(View.GONE);
		}

		if (null != selectableListener && selectableListener.canSelect(ticket)) {
			h.iv_selection.setVisibility(View.VISIBLE);
		} else {
			h.iv_selection.setVisibility(View.GONE);
		}

		h.tv_ticket_code.setText(ticket.getTicketCode());
		h.tv_ticket_status.setText(ticket.getStatus().getTicketStatus().getChineseName());
		h.tv_paymentType.setText(UIUtil.getPaymentType(ticket.getTicketPrice().getPaymentType()));
		h.tv_time.setText(TicketUtil.parseTicketTime(ticket));
		// The shipper and consignee lines fall back to "无" when the name is blank after trimming.
		StringBuilder sb = new StringBuilder();
		String shipperName = ticket.getShipper().getName();
		sb.append("发货人：");
		if (TextUtils.isEmpty(shipperName.trim())) {
			sb.append("无");
		} else {
			sb.append(shipperName);
		}
		h.tv_shipper.setText(sb.toString());
		sb = new StringBuilder();
		String ConsingeeName = ticket.getConsignee().getName();
		sb.append("收货人：");
		if (TextUtils.isEmpty(ConsingeeName.trim())) {
			sb.append("无");
		} else {
			sb.append(ConsingeeName);
		}
		h.tv_cosingee.setText(sb.toString());
		sb = new StringBuilder();



		// cargoList
		sb.append("货    品：");
		// Each cargo becomes name/count+unit, with "/packageType" added only when a package type
		// is present, then the " ， " separator; e.g. name 米, count 2, unit 箱, no package type
		// gives "米/2箱 ， ".
		for (Cargo cargo : ticket.getCargoList()) {
			sb.append(cargo.getName()).append("/").append(cargo.getCount()).append(cargo.getUnit());
			if (!TextUtils.isEmpty(cargo.getPackageType())) {
				sb.append("/").append(cargo.getPackageType());
			}
			sb.append(" ， ");
		}
		// Drops the trailing separator's first two chars (" ，"), keeping the final space; e.g.
		// "米/2箱 ， " becomes "米/2箱 ". With an empty cargo list the "货    品：" label is left
		// as it is.
		if (sb.toString().endsWith(" ， ")) {
			sb.delete(sb.length() - 3, sb.length() - 1);
		}
		h.tv_cargolist.setText(sb.toString());


		// The check is on the context's concrete class, so any other context, even one on the same
		// screen, takes the fee-grid branch.
		if (context instanceof PaySendFeeListActivity) {
			h.llSendFee.setVisibility(View.VISIBLE);
			h.gv_moneystate.setVisibility(View.GONE);

			h.tvReceiveType.setVisibility(View.VISIBLE);
			DeliveryType deliveryType = ticket.getDeliveryType();
			h.tvReceiveType.setText(ticket.getDeliveryType().getChineseName());
			if (deliveryType.equals(DeliveryType.ToDoor)) {
				h.tvReceiveType.setTextColor(context.getResources().getColor(R.color.red));
			} else {
				h.tvReceiveType.setTextColor(context.getResources().getColor(R.color.orange));
			}

			Long sendFee = ticket.getTicketPrice().getDeliveryCargoCharge();
			// A missing or zero delivery charge hides the fee block. Any other value is formatted
			// by cent2unit with two decimal places and prefixed with "¥ ".
			if (sendFee == null || sendFee == 0) {
				h.llSendFee.setVisibility(View.GONE);
			} else {
				h.llSendFee.setVisibility(View.VISIBLE);
				h.tvSendFeeAmount.setText("¥ " + UnitTransformUtil.cent2unit(ticket.getTicketPrice().getDeliveryCargoCharge(), 2));
			}

		} else {
			// This branch builds a new list and adapter on every call, so a recycled row never
			// keeps the previous ticket's fees.
			h.llSendFee.setVisibility(View.GONE);
			h.gv_moneystate.setVisibility(View.VISIBLE);
			//price
			List<MoneyStateBean> MoneyStateBeanList = TicketInflater.createMoneyStateList(ticket, inflateType);
			MoneyStateAdapter mAdapter = new MoneyStateAdapter(context);
			mAdapter.setData(MoneyStateBeanList);
			h.gv_moneystate.setAdapter(mAdapter);
		}
		return convertView;
	}


	/**
	 * Entries come in a fixed order: freight, then advance or transfer according to inflateType,
	 * then a received and a paid cargo-payment entry. Each status picks both label and amount. A
	 * fully paid status shows the actual amount, a part-paid status shows the remainder, and any
	 * other status, null included, shows the full amount.
	 */
	public static List<MoneyStateBean> createMoneyStateList(Ticket ticket, int inflateType) {

		TicketPrice tp = ticket.getTicketPrice();
		TicketDetailStatus status = ticket.getStatus();

		List<MoneyStateBean> result = new ArrayList<TicketInflater.MoneyStateBean>();

		// 运费
		MoneyStateBean freightBean;
		if (tp.getFreight() != null)
		{
			freightBean = new MoneyStateBean();
			// Example: freight 1000, actual freight 400 and PaymentInPart give "运费未收" with 600.
			if (PaymentStatus.HaveToPay.equals(status.getTicketPayStatus()))
			{
				freightBean.setName("运费已收");
				freightBean.setMoney(tp.getActualFreight());
			} else if (PaymentStatus.PaymentInPart.equals(status.getTicketPayStatus()))
			{
				freightBean.setName("运费未收");
				// If either amount is null the bean keeps a null money, and the adapter then
				// shows an empty money text.
				if (tp.getFreight() != null && tp.getActualFreight() != null)
				{
					freightBean.setMoney(tp.getFreight() - tp.getActualFreight());
				}
			}
			else
			{
				freightBean.setName("运费未收");
				freightBean.setMoney(tp.getFreight());
			}

			//提付订单在中转已收时不显示运费，否则显示
			if(PaymentType.PickUpPay.equals(tp.getPaymentType())){
				// The freight entry is dropped only when the order is PickUpPay and its transfer
				// receive status is HaveToPay. For every other payment type it is added whenever
				// freight is set.
				if(status.getTransferReceiveStatus()==null||!PaymentStatus.HaveToPay.equals(status.getTransferReceiveStatus())){
					result.add(freightBean);
				}
			} else {
				result.add(freightBean);
			}

		}
		// The advance entry is added only when an advance amount is set. It follows the same
		// three-way rule as freight, labelled "垫付已付" or "垫付未付".
		if (INFLATE_DEFAULT == inflateType) {
			// 垫付
			MoneyStateBean advanceBean;
			if (tp.getAdvance() != null)
			{
				advanceBean = new MoneyStateBean();
				PaymentStatus ps = status.getAdvancePayStatus();
				if (PaymentStatus.HaveToPay.equals(ps))
				{
					advanceBean.setName("垫付已付");
					advanceBean.setMoney(tp.getActualAdvance());
				} else if (PaymentStatus.PaymentInPart.equals(ps))
				{
					advanceBean.setName("垫付未付");
					advanceBean.setMoney(tp.getAdvance() - tp.getActualAdvance());
				}
				else
				{
					advanceBean.setMoney(tp.getAdvance());
					advanceBean.setName("垫付未付");
				}
				result.add(advanceBean);
			}
		} else if (INFLATE_TRANSFER == inflateType) {
			// In transfer mode one transfer entry is added, even when no transfer charge is set. A
			// non-null transfer pay status decides the entry with "付" labels. Only when it is null
			// does the receive status decide, with "收" labels. The part-paid remainder is
			// transferCharge minus transferPayReceiveCharge; e.g. 500 − 200 = 300. The fully
			// settled case shows the whole transfer charge.
			MoneyStateBean transferBean = new MoneyStateBean();
			PaymentStatus payStatus = status.getTransferPayStatus();
			if (payStatus != null) {
				if (PaymentStatus.HaveToPay.equals(payStatus)) {
					transferBean.setName("中转已付");
					transferBean.setMoney(tp.getTransferCharge());
				} else if (PaymentStatus.PaymentInPart.equals(payStatus)) {
					transferBean.setName("中转未付");
					transferBean.setMoney(tp.getTransferCharge() - tp.getTransferPayReceiveCharge());
				} else  {
					transferBean.setName("中转未付");
					transferBean.setMoney(tp.getTransferCharge());
				}
			} else {
				PaymentStatus receiveStatus = status.getTransferReceiveStatus();
				if (PaymentStatus.HaveToPay.equals(receiveStatus)) {
					transferBean.setName("中转已收");
					transferBean.setMoney(tp.getTransferCharge());
				} else if (PaymentStatus.PaymentInPart.equals(receiveStatus)) {
					transferBean.setMoney(tp.getTransferCharge() - tp.getTransferPayReceiveCharge());
					transferBean.setName("中转未收");
				} else  {
					transferBean.setName("中转未收");
					transferBean.setMoney(tp.getTransferCharge());
				}
			}
			result.add(transferBean);
		}

		// Cargo-payment entries appear only for a positive paymentForCargo, and then both the
		// receive and the pay entry are added.
		if (tp.getPaymentForCargo() != null && tp.getPaymentForCargo() > 0) {
			// 收付货款
			Long money;
			MoneyStateBean cargoBean;
			String name;
			//收货款
			cargoBean = new MoneyStateBean();
			if (ReceiveCargoStatus.Received.equals(status.getReceiveCargoStatus())) {
				name = "货款已收";
				money = tp.getReceiveCargo();
			} else {
				name = "货款未收";
				money = tp.getPaymentForCargo();
			}
			cargoBean.setName(name);
			cargoBean.setMoney(money);
			result.add(cargoBean);
			//付货款
			cargoBean = new MoneyStateBean();
			// When the cargo payment is not yet paid out but has already been received, the amount
			// owed is the received amount rather than the nominal paymentForCargo.
			if (PayCargoStatus.Payed.equals(status.getPayCargoStatus())) {
				name = "货款已付";
				money = tp.getPayCargo();
			} else if (ReceiveCargoStatus.Received.equals(status.getReceiveCargoStatus())) {
				name = "货款未付";
				money = tp.getReceiveCargo();
			} else {
				name = "货款未付";
				money = tp.getPaymentForCargo();
			}
			cargoBean.setName(name);
			cargoBean.setMoney(money);
			result.add(cargoBean);
		}

		return result;
	}


	/**
	 * 费用状态
	 */
	public static class MoneyStateBean {
		/**
		 * name is the cell label, and whether it contains "已" picks the cell style. A null money
		 * leaves the amount text empty.
		 */
		private String name;//类型名称
		private Long money;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Long getMoney() {
			return money;
		}

		public void setMoney(Long money) {
			this.money = money;
		}

		@Override
		public String toString() {
			return "MoneyStateBean{" +
					"name='" + name + '\'' +
					", money=" + money +
					'}';
		}
	}

	/**
	 * Renders MoneyStateBean items in the ticket fee grid. getView casts every item, so each item
	 * set through setData must be a MoneyStateBean.
	 */
	public static class MoneyStateAdapter extends BaseListAdapter {

		public MoneyStateAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getInflater().inflate(R.layout.view_ticket_grid_child, null);
				convertView.setClickable(false);
			}
			MoneyStateBean bean = (MoneyStateBean) getItem(position);
			TextView tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			TextView tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			//根据已收已付变化颜色
			if (bean.getName() != null && bean.getName().contains("已")) {
				// Text appearance and background are set in both branches, because a recycled cell
				// keeps the look of the entry it showed before.
				tv_state.setTextAppearance(getContext(), R.style.feeStateTrueStyle);
				tv_state.setBackgroundResource(R.drawable.fee_state_bg_true);
			} else {
				tv_state.setTextAppearance(getContext(), R.style.feeStateFalseStyle);
				tv_state.setBackgroundResource(R.drawable.fee_state_bg_false);
			}

			tv_state.setText(bean.getName());
			// A null money clears the text so a recycled cell shows no previous amount.
			if (null != bean.getMoney()) {
				// Amounts go through cent2UnitClearDot, unlike the send fee, which uses cent2unit
				// with two decimals.
				tv_money.setText("" + UnitTransformUtil.cent2UnitClearDot(bean.getMoney()));
			} else {
				tv_money.setText("");
			}
			return convertView;
		}
	}


	/**
	 * Only iv_selection is public, so code outside this package can reach the selection icon. The
	 * other fields are package-private.
	 */
	public static class Holder {

		public ImageView iv_selection;
		RelativeLayout rl_selection_container;
		TextView tv_ticket_code;
		TextView tv_ticket_status;
		TextView tv_paymentType;
		TextView tv_time;
		TextView tv_cargolist;
		TextView tv_shipper;
		TextView tv_cosingee;
		TextView tvReceiveType;	/** 收货方式 */
		TextView tvSendFeeAmount;/** 应收费用 */
		GridView gv_moneystate;
		AutoLinearLayout llSendFee;

	}

}
