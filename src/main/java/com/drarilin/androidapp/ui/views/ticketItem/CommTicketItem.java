/*
 * Renders one ticket row of a list. getView inflates ticket_list_item once per recycled row,
 * caches its child views in a ViewHolder stored as the row's tag, and then fills them from a
 * Ticket. The middle-left text comes from TicketUtil or from one of three builders, chosen by the
 * DisplayType given at construction; billSubjectID or costType then pick which fee appears in the
 * BILL and WRITE_OFF texts. setFeeState shows or hides the fee-state labels under the row. The
 * option-menu flag and the click listeners must be set before getView for them to reach the row,
 * and the opt-view helpers and show/hide helpers expect a row built by getView.
 */
package com.drarilin.androidapp.ui.views.ticketItem;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.utils.TicketUtil;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.util.AbViewUtil;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.CostType;
import com.branedor.xline.enums.PayCargoStatus;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.enums.ReceiveCargoStatus;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketDetailStatus;
import com.branedor.xline.model.TicketPrice;

public class CommTicketItem extends View{
	private static final String TAG = CommTicketItem.class.getSimpleName();
	/**
	 * Selects the middle-left text and the fee-label layout; the one-argument constructor leaves
	 * it at TICKET.
	 */
	private DisplayType type = DisplayType.TICKET;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Only the values 6, 8, 9 and 10 add a subject section in createBillMiddleLeftContent; the
	 * default -1 matches none, so a bill row then shows only the freight and cargo-payment
	 * sections.
	 */
	private long billSubjectID = -1;
	/**
	 * Picks the single fee written by createWriteOffMiddleLeftContent; when it is left null, that
	 * text is empty.
	 */
	private CostType costType = null;
	/**
	 * Read both in getView and again inside showOptMenu, so showOptMenu does nothing while it is
	 * false.
	 */
	private boolean displayOptMenu = false;
	
	private View.OnClickListener onClickListener;
	private OnLongClickListener onLongClickListener;
	
	/**
	 * Takes effect on the next getView or showOptMenu call; rows already returned keep their
	 * current menu state.
	 */
	public void setDisplayOptMenu(boolean displayOptMenu) {
		this.displayOptMenu = displayOptMenu;
	}

	/**
	 * Stored rather than passed to super: getView attaches it to each row view it returns, not to
	 * this View itself.
	 */
	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
	
	public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
		this.onLongClickListener = onLongClickListener;
	}

	public CommTicketItem(Context context) {
		super(context);
		this.context = context;
	}

	public CommTicketItem(Context context, DisplayType type) {
		super(context);
		this.context = context;
		this.type = type;
	}
	
	public CommTicketItem(Context context, DisplayType type, long billSubjectId) {
		super(context);
		this.context = context;
		this.type = type;
		this.billSubjectID = billSubjectId;
	}
	
	public CommTicketItem(Context context, DisplayType type, CostType costType) {
		super(context);
		this.context = context;
		this.type = type;
		this.costType = costType;
	}
	
	/**
	 * Reuses convertView when one is given and assumes its tag is a ViewHolder made here; a null
	 * convertView inflates a fresh row. The row is filled from the ticket and then returned, so
	 * callers must use the returned view.
	 */
	public View getView(View convertView, Ticket bean) {
		ViewHolder holder = null;
		inflater = LayoutInflater.from(context);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.ticket_list_item, null);
			holder.tvTopLeft = (TextView) convertView.findViewById(R.id.tvTopLeft);
			holder.tvTopRight = (TextView) convertView.findViewById(R.id.tvTopRight);
			holder.tvSecondTopLeft = (TextView) convertView.findViewById(R.id.tvSecondTopLeft);
			holder.tvButtonLeft = (TextView) convertView.findViewById(R.id.tvButtonLeft);
			holder.tvThridLeft = (TextView) convertView.findViewById(R.id.tvThridLeft);
			holder.tvButtonRight = (TextView) convertView.findViewById(R.id.tvButtonRight);
			
			holder.trState = (TableRow) convertView.findViewById(R.id.trState);
			
			holder.tvYun = (TextView) convertView.findViewById(R.id.tvYun);
			holder.tvDianFu = (TextView) convertView.findViewById(R.id.tvDianFu);
			holder.tvHuoKuan = (TextView) convertView.findViewById(R.id.tvHuoKuan);
			holder.tvZhongZhuan = (TextView) convertView.findViewById(R.id.tvZhongZhuan);
			
			holder.llOpt = (LinearLayout) convertView.findViewById(R.id.llOpt);
			holder.tvLeftOpt = (TextView) convertView.findViewById(R.id.tvLeftOpt);
			holder.tvMiddleOpt = (TextView) convertView.findViewById(R.id.tvMiddleOpt);
			holder.tvRightOpt = (TextView) convertView.findViewById(R.id.tvRightOpt);
			
			// Scaling runs only on a fresh inflation, so a recycled row is not scaled again.
			AbViewUtil.scaleContentView((ViewGroup) convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Ticket item = bean;
		holder.tvTopLeft.setText(TicketUtil.parseTicketNumber(item));
		
		holder.tvTopRight.setText(TicketUtil.parseTicketTime(item));
		
		// BILL, WRITE_OFF and CARGO all read getTicketPrice() without a null check, so those types
		// need a priced ticket; only setFeeState tolerates a null price.
		if (type == DisplayType.TICKET) {// 运输单
			holder.tvSecondTopLeft.setText(Html.fromHtml(TicketUtil.parseTicketFreight(item)));
			holder.tvButtonRight.setVisibility(View.GONE);
		} else if (type == DisplayType.BILL) {// 账单
			holder.tvSecondTopLeft.setText(Html.fromHtml(createBillMiddleLeftContent(item)));
			holder.tvButtonRight.setText(UIUtil.getPaymentType(item.getTicketPrice().getPaymentType()));
		} else if (type == DisplayType.WRITE_OFF) {
			// No Html.fromHtml here because the write-off text carries no font tags.
			holder.tvSecondTopLeft.setText(createWriteOffMiddleLeftContent(item));
			holder.tvButtonRight.setText(UIUtil.getPaymentType(item.getTicketPrice().getPaymentType()));
		} else if (type == DisplayType.CARGO) {
			holder.tvSecondTopLeft.setText(Html.fromHtml(createCargoMiddleLeftContent(item)));
			holder.tvButtonRight.setVisibility(View.GONE);
		}
		
		holder.tvThridLeft.setText(TicketUtil.parseTicketContactMen(item));
		holder.tvButtonLeft.setText(TicketUtil.parseTicketCargo2(item.getCargoList()));
		
		//费用状态
		setFeeState(holder,item,type);
		
		// A null listener leaves whatever listener the reused row already carries.
		if (onClickListener != null) {
			convertView.setOnClickListener(onClickListener);
		}
		if (onLongClickListener != null) {
			convertView.setOnLongClickListener(onLongClickListener);
		}
		
		// Runs on every call, so a recycled row that showed the menu is hidden again when the flag
		// is off.
		if (displayOptMenu) {
			showOptMenu(convertView);
		}else {
			hideOptMenu(convertView);
		}
		
		return convertView;
	}

	/**
	 * Appends at most one section, because costType can equal only one of the tested constants; a
	 * null or untested value yields an empty string. Amounts pass through LongUtil.zeroIfNull
	 * before cent2unit. Example: with costType Freight and a non-null actual freight, the actual
	 * amount is shown even if it differs from the planned freight.
	 */
	private String createWriteOffMiddleLeftContent(Ticket ticket) {
		StringBuffer sb = new StringBuffer();
		// The actual advance is used only when the status reports HaveToPay; a null status falls
		// back to the planned advance.
		if (costType == CostType.Advance) {
			TicketDetailStatus status = ticket.getStatus();
			if (status != null && PaymentStatus.HaveToPay.equals(status.getAdvancePayStatus())) {
				sb.append("垫付费(" + UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(ticket.getTicketPrice().getActualAdvance())) + "元)");
			} else {
				sb.append("垫付费(" + UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(ticket.getTicketPrice().getAdvance())) + "元)");
			}
		}
		
		if (costType == CostType.Freight) {
			// The actual freight replaces the planned one whenever it is non-null, even when it is
			// zero.
			if (ticket.getTicketPrice().getActualFreight() != null) {
				sb.append("运费(" + UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(ticket.getTicketPrice().getActualFreight())) + "元)");
			} else {
				sb.append("运费(" + UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(ticket.getTicketPrice().getFreight())) + "元)");
			}
		}
		
		if (costType == CostType.InsuranceFee) {
			sb.append("保价费(" + UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(ticket.getTicketPrice().getInsuranceFee())) + "元)");
		}
		
		if (costType == CostType.ReceivePaymentForCargo) {
			if (ticket.getTicketPrice().getActualPaymentForCargo() != null) {
				sb.append("货款(" + UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(ticket.getTicketPrice().getActualPaymentForCargo())) + "元)");
			} else {
				sb.append("货款(" + UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(ticket.getTicketPrice().getPaymentForCargo())) + "元)");
			}
		}
		
		if (costType == CostType.PayTransfer) {
			sb.append("中转(" + UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(ticket.getTicketPrice().getPayCharge())) + "元)");
		}
		
		if (costType == CostType.Rebate) {
			sb.append("回扣(" + UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(ticket.getTicketPrice().getRebate())) + "元)");
		}
		
		if (costType == CostType.ReceiveTransfer) {
			sb.append("中转(" + UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(ticket.getTicketPrice().getReceiveCharge())) + "元)");
		}
		
		return sb.toString();
	}

	/**
	 * Builds the text for CARGO rows in a fixed order: the payable amount followed by a space,
	 * then the actual amount, then a comma and the payment-type label. Example: a payable amount
	 * and a payment type with no actual amount give the payable section, a space, and ",type".
	 * With none of the three set, it returns an empty string.
	 */
	private String createCargoMiddleLeftContent(Ticket ticket) {
		StringBuffer sb = new StringBuffer();
		if (ticket.getTicketPrice().getPaymentForCargo() != null) {
			String paymentForCargo = UnitTransformUtil.cent2unit(ticket.getTicketPrice().getPaymentForCargo());
			sb.append("货款应收[" + paymentForCargo + "元]" + " ");
		}
		if (ticket.getTicketPrice().getActualPaymentForCargo() != null) {
			sb.append("货款实收[" + UnitTransformUtil.cent2unit(ticket.getTicketPrice().getActualPaymentForCargo()) + "元]");

		}
		if (ticket.getTicketPrice().getPaymentType() != null) {
			sb.append("," + UIUtil.getPaymentType(ticket.getTicketPrice().getPaymentType()));
		}
		return sb.toString();
	}

	/**
	 * First adds the one subject section picked by billSubjectID, then always tries freight and
	 * cargo payment, joining sections with no separator. Each amount is wrapped in a font tag. The
	 * first colour marks a HaveToPay status or an actual amount, and the second colour marks the
	 * rest. getView passes the result through Html.fromHtml.
	 */
	private String createBillMiddleLeftContent(Ticket ticket) {
		StringBuffer sb = new StringBuffer();
		if (billSubjectID == 6) {
			// A subject section needs an amount above zero. ticket.getStatus() is then read
			// without a null check, so it must be set once such an amount exists.
			if (ticket.getTicketPrice().getInsuranceFee() != null && ticket.getTicketPrice().getInsuranceFee()>0) {
				String insuranceFee = UnitTransformUtil.cent2unit(ticket.getTicketPrice().getInsuranceFee());
				// Insurance is coloured by the ticket pay status, the same status that colours the
				// rebate section.
				if (PaymentStatus.HaveToPay.equals(ticket.getStatus().getTicketPayStatus())) {
					sb.append("保价[" + "<font color=\"#33ae1e\">" + insuranceFee + "元</font>]");
				}else{
					sb.append("保价[" + "<font color=\"#fb8d03\">" + insuranceFee + "元</font>]");
				}
			}
		}
		
		if (billSubjectID == 9) {
			// The pay charge wins, and a receive charge is considered only when the pay charge is
			// null or not positive. Example: a pay charge of 0 and a receive charge of 500 show
			// the receive charge, coloured by transferReceiveStatus.
			if (ticket.getTicketPrice().getPayCharge() != null && ticket.getTicketPrice().getPayCharge() > 0) {
				if (PaymentStatus.HaveToPay.equals(ticket.getStatus().getTransferPayStatus())) {
					sb.append("中转费[" + "<font color=\"#33ae1e\">" + UnitTransformUtil.cent2unit(ticket.getTicketPrice().getPayCharge()) + "元</font>]");
				}else{
					sb.append("中转费[" + "<font color=\"#fb8d03\">" + UnitTransformUtil.cent2unit(ticket.getTicketPrice().getPayCharge()) + "元</font>]");
				}
			}else if (ticket.getTicketPrice().getReceiveCharge() != null && ticket.getTicketPrice().getReceiveCharge() > 0) {
				if (PaymentStatus.HaveToPay.equals(ticket.getStatus().getTransferReceiveStatus())) {
					sb.append("中转费[" + "<font color=\"#33ae1e\">" + UnitTransformUtil.cent2unit(ticket.getTicketPrice().getReceiveCharge()) + "元</font>]");
				}else{
					sb.append("中转费[" + "<font color=\"#fb8d03\">" + UnitTransformUtil.cent2unit(ticket.getTicketPrice().getReceiveCharge()) + "元</font>]");
				}
			}
		}
		
		if (billSubjectID == 8) {
			if (ticket.getTicketPrice().getAdvance() != null && ticket.getTicketPrice().getAdvance() > 0) {
				String Advance = UnitTransformUtil.cent2unit(ticket.getTicketPrice().getAdvance());
				if (PaymentStatus.HaveToPay.equals(ticket.getStatus().getAdvancePayStatus())) {
					sb.append("垫付费[" + "<font color=\"#33ae1e\">" + Advance + "元</font>]");
				}else{
					
					sb.append("垫付费[" + "<font color=\"#fb8d03\">" + Advance + "元</font>]");
				}
			}
		}
		
		if (billSubjectID == 10) {
			if (ticket.getTicketPrice().getRebate() != null && ticket.getTicketPrice().getRebate() > 0) {
				String Rebate = UnitTransformUtil.cent2unit(ticket.getTicketPrice().getRebate());
				if (PaymentStatus.HaveToPay.equals(ticket.getStatus().getTicketPayStatus())) {
					sb.append("回扣[" + "<font color=\"#33ae1e\">" + Rebate + "元</font>]");
				}else{
					sb.append("回扣[" + "<font color=\"#fb8d03\">" + Rebate + "元</font>]");
				}
			}
		}
		
		// The actual freight takes priority and always gets the first colour. A planned freight of
		// zero is still shown, unlike a zero planned cargo payment below.
		if (ticket.getTicketPrice().getActualFreight() != null) {
			sb.append("运费[" + "<font color=\"#33ae1e\">" + UnitTransformUtil.cent2unit(ticket.getTicketPrice().getActualFreight()) + "元</font>]");
		} else if (ticket.getTicketPrice().getFreight() != null) {
			String freightStr = UnitTransformUtil.cent2unit(ticket.getTicketPrice().getFreight());
			sb.append("运费[" + "<font color=\"#fb8d03\">" + freightStr + "元</font>]");
		}
		
		
		// An actual cargo payment is shown even when it is zero; a planned one is shown only when
		// it is above zero.
		if (ticket.getTicketPrice().getActualPaymentForCargo() != null) {
			sb.append("货款[" + "<font color=\"#33ae1e\">" + UnitTransformUtil.cent2unit(ticket.getTicketPrice().getActualPaymentForCargo()) + "元</font>]");
		} else if (ticket.getTicketPrice().getPaymentForCargo() != null && ticket.getTicketPrice().getPaymentForCargo() > 0) {
			String paymentForCargo = UnitTransformUtil.cent2unit(ticket.getTicketPrice().getPaymentForCargo());
			sb.append("货款[" + "<font color=\"#fb8d03\">" + paymentForCargo + "元</font>]");
		}
		
		return sb.toString();
	}

	/**
	 * For a row from getView, returns that row's option text view. For null, it inflates a
	 * separate listitem_ticket_select layout and returns a view from it that belongs to no row the
	 * caller holds.
	 */
	public TextView getLeftOptView(View convertView) {
		inflater = LayoutInflater.from(context);
		ViewHolder holder = null;
		if (convertView == null) {
			View view = inflater.inflate(R.layout.listitem_ticket_select, null);
			holder = new ViewHolder();
			holder.tvLeftOpt = (TextView) view.findViewById(R.id.tvLeftOpt);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		return holder.tvLeftOpt;
	}
	
	/**
	 * Same lookup as getLeftOptView, returning the middle option view.
	 */
	public TextView getMiddleOptView(View convertView) {
		inflater = LayoutInflater.from(context);
		ViewHolder holder = null;
		if (convertView == null) {
			View view = inflater.inflate(R.layout.listitem_ticket_select, null);
			holder = new ViewHolder();
			holder.tvMiddleOpt = (TextView) view.findViewById(R.id.tvMiddleOpt);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		return holder.tvMiddleOpt;
	}
	
	/**
	 * Same lookup as getLeftOptView, returning the right option view.
	 */
	public TextView getRightOptView(View convertView) {
		inflater = LayoutInflater.from(context);
		ViewHolder holder = null;
		if (convertView == null) {
			View view = inflater.inflate(R.layout.listitem_ticket_select, null);
			holder = new ViewHolder();
			holder.tvRightOpt = (TextView) view.findViewById(R.id.tvRightOpt);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		return holder.tvRightOpt;
	}
	
	/**
	 * Does nothing unless displayOptMenu is true, even when called directly. A non-null
	 * convertView must carry the ViewHolder tag that getView sets.
	 */
	public void showOptMenu(View convertView) {
		if (displayOptMenu) {
			inflater = LayoutInflater.from(context);
			ViewHolder holder = null;
			if (convertView == null) {
				View view = inflater.inflate(R.layout.listitem_ticket_select, null);
				holder = new ViewHolder();
				holder.llOpt = (LinearLayout) view.findViewById(R.id.llOpt);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.llOpt.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Hides the option bar without checking the flag. With a null convertView, only a freshly
	 * inflated layout that the caller never receives is changed.
	 */
	public void hideOptMenu(View convertView) {
		inflater = LayoutInflater.from(context);
		ViewHolder holder = null;
		if (convertView == null) {
			View view = inflater.inflate(R.layout.listitem_ticket_select, null);
			holder = new ViewHolder();
			holder.llOpt = (LinearLayout) view.findViewById(R.id.llOpt);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.llOpt.setVisibility(View.GONE);
	}
	
	/**
	 * Caches a row's child views so a recycled row skips findViewById. getView stores it as the
	 * row tag, and the opt-view and menu helpers read it back.
	 */
	private static final class ViewHolder {
		public TextView tvTopLeft;
		public TextView tvTopRight;
		public TextView tvSecondTopLeft;
		public TextView tvButtonLeft;
		public TextView tvThridLeft;
		public TextView tvButtonRight;
		
		public TableRow trState;
		
		public TextView tvYun;
		public TextView tvDianFu;
		public TextView tvHuoKuan;
		public TextView tvZhongZhuan;
		
		public LinearLayout llOpt;
		public TextView tvLeftOpt;
		public TextView tvMiddleOpt;
		public TextView tvRightOpt;
	};
	
	/**
	 * Fixed per instance at construction; getView and setFeeState both branch on it.
	 */
	public enum DisplayType {
		TICKET, BILL, WRITE_OFF, CARGO;
	}
	
	
	/**
	 * 货篷：只显示到付货款的收付状态
	 * 其他类型：运费状态、垫付费状态、中转费状态、到付货款状态
	 * @param holder
	 * @param ticket
	 */
	private void setFeeState(ViewHolder holder, Ticket ticket, DisplayType type) {
		// A null price hides the whole state row. A priced ticket shows the row again, so a
		// reused row gets it back.
		if(ticket.getTicketPrice() == null){
			holder.trState.setVisibility(View.GONE);
			return;
		}
		holder.trState.setVisibility(View.VISIBLE);
		// From here the price is non-null, but status may still be null and is dereferenced by the
		// label checks below.
		TicketPrice tp = ticket.getTicketPrice();
		TicketDetailStatus status = ticket.getStatus();
		// CARGO shows only the cargo-payment label. TICKET, BILL and WRITE_OFF all take the
		// default branch, which has up to four labels.
		switch (type) {
		case CARGO:
			// Each label is hidden or shown explicitly on every call, because the holder's views
			// may still hold a previous ticket's state.
			holder.tvYun.setVisibility(View.GONE);
			holder.tvDianFu.setVisibility(View.GONE);
			holder.tvZhongZhuan.setVisibility(View.GONE);
			
			if (tp.getPaymentForCargo() != null && tp.getPaymentForCargo() > 0) {
				holder.tvHuoKuan.setVisibility(View.VISIBLE);
				// Any receive status other than NotReceived, null included, counts as received.
				// Example: NotReceived with Payed gives the not-received-but-paid text in the
				// false style on the true background.
				if (ReceiveCargoStatus.NotReceived.equals(status.getReceiveCargoStatus())) {
					holder.tvHuoKuan.setTextAppearance(context, R.style.feeStateFalseStyle);
					if (PayCargoStatus.Payed.equals(status.getPayCargoStatus())) {
						holder.tvHuoKuan.setText("货款未收已付");
						holder.tvHuoKuan.setBackgroundResource(R.drawable.fee_state_bg_true);
					} else {
						holder.tvHuoKuan.setText("货款未收未付");
						holder.tvHuoKuan.setBackgroundResource(R.drawable.fee_state_bg_false);
					}
				} else {
					holder.tvHuoKuan.setTextAppearance(context, R.style.feeStateTrueStyle);
					holder.tvHuoKuan.setBackgroundResource(R.drawable.fee_state_bg_true);
					if (PayCargoStatus.Payed.equals(status.getPayCargoStatus())) {
						holder.tvHuoKuan.setText("货款已收已付");
					} else {
						holder.tvHuoKuan.setText("货款已收未付");
					}
				}
			} else {
				holder.tvHuoKuan.setVisibility(View.GONE);
			}
			
			break;
		default:
			// Freight is tested only for null, so zero freight still gets a label.
			// A null getPaymentType() is treated as not pick-up pay.
			if (tp.getFreight() != null) {// 判断运费是否结清
				// The freight label is hidden only for pick-up pay with transferReceiveStatus
				// HaveToPay, and its text is still set below while hidden. Example: PickUpPay with
				// a null transfer-receive status shows the label.
				if (PaymentType.PickUpPay.equals(tp.getPaymentType())) {
					if (status.getTransferReceiveStatus() != null && PaymentStatus.HaveToPay.equals(status.getTransferReceiveStatus())) {
						holder.tvYun.setVisibility(View.GONE);
					} else
						holder.tvYun.setVisibility(View.VISIBLE);
				} else
					holder.tvYun.setVisibility(View.VISIBLE);
				// status is dereferenced here, so any ticket with a non-null freight needs a
				// non-null status.
				if (PaymentStatus.HaveToPay.equals(status.getTicketPayStatus())) {
					holder.tvYun.setTextAppearance(context, R.style.feeStateTrueStyle);
					holder.tvYun.setBackgroundResource(R.drawable.fee_state_bg_true);
					holder.tvYun.setText("运费已收");
				} else {
					holder.tvYun.setTextAppearance(context, R.style.feeStateFalseStyle);
					holder.tvYun.setBackgroundResource(R.drawable.fee_state_bg_false);
					holder.tvYun.setText("运费未收");
				}
				
			} else
				holder.tvYun.setVisibility(View.GONE);
			// The advance label needs an amount above zero, unlike the freight label.
			if (tp.getAdvance() != null && tp.getAdvance() > 0) {
				holder.tvDianFu.setVisibility(View.VISIBLE);
				if (PaymentStatus.HaveToPay.equals(status.getAdvancePayStatus())) {
					holder.tvDianFu.setTextAppearance(context, R.style.feeStateTrueStyle);
					holder.tvDianFu.setBackgroundResource(R.drawable.fee_state_bg_true);
					holder.tvDianFu.setText("垫付已付");
				} else {
					holder.tvDianFu.setTextAppearance(context, R.style.feeStateFalseStyle);
					holder.tvDianFu.setBackgroundResource(R.drawable.fee_state_bg_false);
					holder.tvDianFu.setText("垫付未付");
				}
				
			} else
				holder.tvDianFu.setVisibility(View.GONE);
			// As in the bill text, a positive pay charge wins over the receive charge. The label
			// then reads paid or unpaid from transferPayStatus; otherwise it reads received or not
			// received from transferReceiveStatus.
			if (tp.getPayCharge() != null && tp.getPayCharge() > 0) {
				holder.tvZhongZhuan.setVisibility(View.VISIBLE);
				if (PaymentStatus.HaveToPay.equals(status.getTransferPayStatus())) {
					holder.tvZhongZhuan.setTextAppearance(context, R.style.feeStateTrueStyle);
					holder.tvZhongZhuan.setBackgroundResource(R.drawable.fee_state_bg_true);
					holder.tvZhongZhuan.setText("中转已付");
				} else {
					holder.tvZhongZhuan.setTextAppearance(context, R.style.feeStateFalseStyle);
					holder.tvZhongZhuan.setBackgroundResource(R.drawable.fee_state_bg_false);
					holder.tvZhongZhuan.setText("中转未付");
				}
			}else if(tp.getReceiveCharge() != null && tp.getReceiveCharge() > 0){
				holder.tvZhongZhuan.setVisibility(View.VISIBLE);
				if (PaymentStatus.HaveToPay.equals(status.getTransferReceiveStatus())) {
					holder.tvZhongZhuan.setTextAppearance(context, R.style.feeStateTrueStyle);
					holder.tvZhongZhuan.setBackgroundResource(R.drawable.fee_state_bg_true);
					holder.tvZhongZhuan.setText("中转已收");
				} else {
					holder.tvZhongZhuan.setTextAppearance(context, R.style.feeStateFalseStyle);
					holder.tvZhongZhuan.setBackgroundResource(R.drawable.fee_state_bg_false);
					holder.tvZhongZhuan.setText("中转未收");
				}
			}else
				holder.tvZhongZhuan.setVisibility(View.GONE);
			
			// Same cargo-payment logic as the CARGO branch, including the treatment of a null
			// receive status as received.
			if (tp.getPaymentForCargo() != null && tp.getPaymentForCargo() > 0) {
				holder.tvHuoKuan.setVisibility(View.VISIBLE);
				if (ReceiveCargoStatus.NotReceived.equals(status.getReceiveCargoStatus())) {
					holder.tvHuoKuan.setTextAppearance(context, R.style.feeStateFalseStyle);
					if (PayCargoStatus.Payed.equals(status.getPayCargoStatus())) {
						holder.tvHuoKuan.setText("货款未收已付");
						holder.tvHuoKuan.setBackgroundResource(R.drawable.fee_state_bg_true);
					} else {
						holder.tvHuoKuan.setText("货款未收未付");
						holder.tvHuoKuan.setBackgroundResource(R.drawable.fee_state_bg_false);
					}
				} else {
					holder.tvHuoKuan.setTextAppearance(context, R.style.feeStateTrueStyle);
					holder.tvHuoKuan.setBackgroundResource(R.drawable.fee_state_bg_true);
					if (PayCargoStatus.Payed.equals(status.getPayCargoStatus())) {
						holder.tvHuoKuan.setText("货款已收已付");
					} else {
						holder.tvHuoKuan.setText("货款已收未付");
					}
				}
			} else {
				holder.tvHuoKuan.setVisibility(View.GONE);
			}
			break;
		}
	}
}
