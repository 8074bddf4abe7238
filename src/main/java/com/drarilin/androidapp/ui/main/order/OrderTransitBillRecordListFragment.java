/*
 * Shows a paged list of transferred tickets for the current user's site, filtered by a date
 * period, a trimmed keyword and one receive-or-pay status. Each filter control stores its choice
 * in a view or field and then refreshes the adapter. The adapter's loadData rebuilds the query
 * condition from that current state for every page request. Rows show the route, time, fees,
 * parties and a transfer payment badge. Tapping a row opens the transfer detail screen, and an OK
 * result reloads the list.
 */
package com.drarilin.androidapp.ui.main.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.utils.UIUtil;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.lib.ui.adapter.BaseXListAdapter;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.view.EmojiFilterEditText;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.SpannableUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.TicketTransferCondition;
import com.branedor.xline.model.TransferedTicket;
import com.branedor.xline.service.TicketTransferService;

import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 运输-中转记录 列表
 */
@EFragment(R.layout.order_transit_bill_record_list_activity)
public class OrderTransitBillRecordListFragment extends BaseFragment {

	/**
	 * Injected by AndroidAnnotations before initUI runs, so these are null until the views are
	 * bound.
	 */
	@ViewById XListView listView;
	@ViewById ChoiceTimeForButtonLayout time_selected;
	@ViewById ImageView imgClean;
	@ViewById EmojiFilterEditText inputKeyword;
	@ViewById TextView tvSearch;
	@ViewById TextView tvSearchSort;

	private DataAdapter adapter;

	/**
	 * Request code for the detail screen; onActivityResult matches it to decide whether to reload.
	 */
	public static final int REQUEST_TRANSIT_DETAIL = 17;

	/**
	 * Receive-side filter; null means no filter. setPayStatus never sets it together with
	 * payStatus.
	 */
	private PaymentStatus receiveStatus = null;
	/**
	 * Pay-side filter; null means no filter.
	 */
	private PaymentStatus payStatus = null;

	private PopMenu popSort = null; //搜索排序

	/**
	 * Text colour for the shipper and consignee line in each row.
	 */
	private final int color = Color.parseColor("#828282");

	@AfterViews
	public void initUI() {
		// Eight rows per page; page and size are passed to loadData.
		adapter = new DataAdapter(getActivity());
		adapter.bindToXListView(listView);
		adapter.setPageSize(8);
		// The menu and listeners must exist before the first refresh, because loadData reads the
		// views through getCondition.
		setPayStatus();
		setEvents();
		adapter.refresh();
	}

	private void setEvents() {
		imgClean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text also makes afterTextChanged hide this button, so the refresh
				// that follows runs with an empty keyword.
				inputKeyword.setText("");
				adapter.refresh();
			}
		});

		inputKeyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text only hides the clear button and does not refresh; the list reloads on
				// clear, search or period change instead.
				if (TextUtils.isEmpty(s)) {
					imgClean.setVisibility(View.GONE);
				} else {
					imgClean.setVisibility(View.VISIBLE);
					// Progress is turned off before the delayed refresh and turned back on only
					// after refresh returns, so loading while typing runs without the progress
					// display. Each non-empty change posts its own refresh one second later;
					// typing three characters queues three refreshes.
					setIsShowProgress(false);
					inputKeyword.postDelayed(new Runnable() {
						public void run() {
							adapter.refresh();
							setIsShowProgress(true);
						}
					}, 1000);
				}
			}
		});

		tvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.onRefresh();
			}
		});

		time_selected.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {

			@Override
			public void onPeriodSet(Date from, Date to) {
				adapter.onRefresh();
			}
		});
	}

	/**
	 * Builds the status drop-down; menu positions 0 to 4 are matched one by one by the switch
	 * below.
	 */
	private void setPayStatus(){
		popSort = new PopMenu(getActivity());
		popSort.addItem("不限");
		popSort.addItem("未收款");
		popSort.addItem("已收款");
		popSort.addItem("未付款");
		popSort.addItem("已付款");

		popSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popSort.dismiss();
				PaymentStatus receive = null;
				PaymentStatus pay = null;
				String status = "";
				// The position picks at most one of the two filters, and the other stays null. For
				// example, position 3 gives receive null and pay NoPayment, so only unpaid
				// transfers are requested.
				switch (position) {
				case 0:
					receive = null;
					pay = null;
					status = "不限";
					break;
				case 1:
					receive = PaymentStatus.NoPayment;
					pay = null;
					status = "未收款";
					break;
				case 2:
					receive = PaymentStatus.HaveToPay;
					pay = null;
					status = "已收款";
					break;
				case 3:
					receive = null;
					pay = PaymentStatus.NoPayment;
					status = "未付款";
					break;
				case 4:
					receive = null;
					pay = PaymentStatus.HaveToPay;
					status = "已付款";
					break;
				}
				// Stored in fields so that getCondition picks them up for every later page, not
				// only for this refresh.
				receiveStatus = receive;
				payStatus = pay;
				tvSearchSort.setText("" + status);
				adapter.onRefresh();
			}
		});


		tvSearchSort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popSort.showAsDropDownForBelow(v);
			}

		});
	}

	/**
	 * start date of the selected period/date
	 */
	public Date getStartDate() {

		// The view field is still null before injection, so callers get null instead of an
		// exception.
		if (time_selected != null) {
			return time_selected.getStartDate();
		}

		return null;
	}

	/**
	 * end date of the selected period/date
	 */
	public Date getEndDate() {

		if (time_selected != null) {
			return time_selected.getEndDate();
		}

		return null;
	}

	public void reLoadData(TicketTransferCondition ticketTransferCondition) {
		// The adapter is created in initUI, so calls made before the views are bound are ignored.
		if (adapter != null) {
			adapter.refresh();
		}
	}

	/**
	 * Built again on every page request, so each page reflects the filters as they are now. It
	 * needs the views bound and a site present in UserCache.
	 */
	private TicketTransferCondition getCondition() {
		TicketTransferCondition ticketTransferCondition = new TicketTransferCondition();
		ticketTransferCondition.setSiteId(UserCache.getSite().getId());
		ticketTransferCondition.setStartTime(time_selected.getStartDate());
		ticketTransferCondition.setEndTime(time_selected.getEndDate());
		// Trimmed, so a keyword made only of spaces is sent as an empty string.
		ticketTransferCondition.setKeyword(inputKeyword.getText().toString().trim());
		ticketTransferCondition.setPayStatus(payStatus);
		ticketTransferCondition.setReceiveStatus(receiveStatus);
		return ticketTransferCondition;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the detail screen reloads the list; a cancel keeps the loaded
		// pages.
		if (requestCode == REQUEST_TRANSIT_DETAIL && resultCode == Activity.RESULT_OK) {
			adapter.refresh();
		}
	}

	private class DataAdapter extends BaseXListAdapter<TransferedTicket> {
		/**
		 * One builder is shared by every row and is emptied with setLength(0) before each title is
		 * built.
		 */
		private StringBuilder builder = new StringBuilder();
		private Context context;

		public DataAdapter(Context context) {
			super(context);
			this.context = context;
		}

		private int expandPosition;

		@Override
		public void loadData(int page, int pageSize) {
			// Progress follows the fragment flag, so keyword-triggered loads run without it. Page
			// and size are widened to long to match the service parameters, and user id,
			// condition, page and size are sent in that order.
			getRpcTaskManager()
			.enableProgress(isShowProgress())
			.addOperation(
					new RpcInvokeOperation<List<TransferedTicket>>()
					.setService(TicketTransferService.class)
					.setMethod("queryTransferedTicketList")
					.setParams(UserCache.getUserId(), getCondition(), (long) page, (long) pageSize)
					.setCallback(new UIPageCallBack<TransferedTicket>() {
						public void onPageResult(long totalCount,
								List<TransferedTicket> list) {
							// Appends the page and records the server total, which the base
							// adapter can use to tell whether more pages remain.
							addData(list, totalCount);
							if (getUserVisibleHint()) {
								if (list != null && !list.isEmpty()) {
								}
							}
						}

						@Override
						public void onTaskStopped() {
							// Ends the list's pull or load-more state once the task stops.
							stopRefreshing();
						}
					})).execute();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Recycled rows reuse the holder kept in their tag, so lookups happen only once per
			// inflated view.
			if (convertView == null) {
				convertView = getInflater().inflate(R.layout.order_transit_bill_record_item,
						parent, false);
				viewHolder = new ViewHolder();
				viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
				viewHolder.tvEvalStatus = (TextView) convertView.findViewById(R.id.tvEvalStatus);
				viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
				viewHolder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
				viewHolder.tvZhongZhuan = (TextView) convertView.findViewById(R.id.tvZhongZhuan);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (expandPosition != position) {
						expandPosition = position;
						notifyDataSetChanged();
					}
				}
			});

			final TransferedTicket item = getItem(position);
			if (item != null) {

				//标题
				if(item.getTicket()!=null&&item.getTicket().getRoute()!=null){
					builder.setLength(0);
					// A blank from or to code leaves that side out, so the title shows only the
					// arrow plus whichever city resolved. City names are wrapped in an HTML font
					// tag and rendered with Html.fromHtml.
					String fromCode = item.getTicket().getRoute().getFromCode();
					if (!TextUtils.isEmpty(fromCode)) {
						builder.append("<font color=\"#FFA500\">").append(
								CityDbManager.getInstance().getCityName(fromCode)).append(
										"</font>");
					}
					builder.append("⇀");
					String toCode = item.getTicket().getRoute().getToCode();
					if (!TextUtils.isEmpty(toCode)) {
						builder.append("<font color=\"#FFA500\">").append(
								CityDbManager.getInstance().getCityName(toCode)).append(
										"</font>");
					}
					viewHolder.tvTitle.setText(Html.fromHtml(builder.toString()));
				}

				//时间
				viewHolder.tvTime.setText(DateTimeHelper.getShortTime(item.getTransferTime()));

				//详情
				viewHolder.tvInfo.setText("运单号:"+(item.getTicket() != null ? item.getTicket().getTicketCode() : "") +", ");
				// Sums pay and receive amounts and treats null as zero. For example, a pay amount
				// of 1500 and a null receive amount give 1500, which cent2unit formats for the fee
				// text.
				long totalFee = 0;
				if(item.getPayAmount()!=null){
					totalFee += item.getPayAmount();
				}
				if(item.getReceiveAmount()!=null){
					totalFee +=item.getReceiveAmount();
				}
				PaymentType paymentType = item.getTicket() != null ? item.getTicket().getTicketPrice().getPaymentType() : null;
				viewHolder.tvInfo.append("中转费:"+ UnitTransformUtil.cent2unit(totalFee)+"元, ");
				viewHolder.tvInfo.append(UIUtil.getPaymentType(paymentType));
				viewHolder.tvInfo.append("\n");
				viewHolder.tvInfo.append("承运方:"+item.getSupplier().getName());
				viewHolder.tvInfo.append("\n");
				// Shipper and consignee are each added only when their name is non-empty, and the
				// combined text is appended in the shared colour.
				if (item.getTicket() != null) {
					StringBuilder append =new StringBuilder();
					if (item.getTicket().getShipper() != null && !TextUtils.isEmpty(item.getTicket().getShipper().getName())) {
						append.append("发货人:" + item.getTicket().getShipper().getName() + ";  ");
					}
					if (item.getTicket().getConsignee() != null && !TextUtils.isEmpty(item.getTicket().getConsignee().getName())) {
						append.append("收货人:" + item.getTicket().getConsignee().getName());
					}
					viewHolder.tvInfo.append(SpannableUtil.getForeColorSpan(append.toString(), color));
				}

				// A null payment type hides the badge. Otherwise the type decides whether the
				// receive status, the pay status, or both drive it.
				if(paymentType!=null){
					// Collect-on-pickup shows the receive side, and any status other than
					// HaveToPay, including null, counts as not received.
					if (paymentType == PaymentType.PickUpPay) {
						viewHolder.tvZhongZhuan.setVisibility(View.VISIBLE);
						// 到付（显示中转已收/未收）
						if (PaymentStatus.HaveToPay.equals(item.getReceiveStatus())) {
							viewHolder.tvZhongZhuan.setTextAppearance(context,
									R.style.feeStateTrueStyle);
							viewHolder.tvZhongZhuan.setBackgroundResource(R.drawable.fee_state_bg_true);
							viewHolder.tvZhongZhuan.setText("中转已收");
						} else {
							viewHolder.tvZhongZhuan.setTextAppearance(context,
									R.style.feeStateFalseStyle);
							viewHolder.tvZhongZhuan.setBackgroundResource(R.drawable.fee_state_bg_false);
							viewHolder.tvZhongZhuan.setText("中转未收");
						}
					} else if (paymentType == PaymentType.TwicePay) {
						viewHolder.tvZhongZhuan.setVisibility(View.VISIBLE);
						// 转付（有付款状态时，付款状态覆盖收款状态的显示）
						if (null != item.getReceiveStatus()) {
							if (PaymentStatus.HaveToPay.equals(item
									.getReceiveStatus())) {
								viewHolder.tvZhongZhuan.setTextAppearance(context,
										R.style.feeStateTrueStyle);
								viewHolder.tvZhongZhuan
								.setBackgroundResource(R.drawable.fee_state_bg_true);
								viewHolder.tvZhongZhuan.setText("中转已收");
							} else {
								viewHolder.tvZhongZhuan.setTextAppearance(context,
										R.style.feeStateFalseStyle);
								viewHolder.tvZhongZhuan
								.setBackgroundResource(R.drawable.fee_state_bg_false);
								viewHolder.tvZhongZhuan.setText("中转未收");
							}
						}
						if (null != item.getPayStatus()) {
							if (PaymentStatus.HaveToPay.equals(item.getPayStatus())) {
								viewHolder.tvZhongZhuan.setTextAppearance(context,
										R.style.feeStateTrueStyle);
								viewHolder.tvZhongZhuan
								.setBackgroundResource(R.drawable.fee_state_bg_true);
								viewHolder.tvZhongZhuan.setText("中转已付");
							} else {
								viewHolder.tvZhongZhuan.setTextAppearance(context,
										R.style.feeStateFalseStyle);
								viewHolder.tvZhongZhuan
								.setBackgroundResource(R.drawable.fee_state_bg_false);
								viewHolder.tvZhongZhuan.setText("中转未付");
							}
						}
					} else {
						// All other types show the pay side, and a null pay status displays as
						// unpaid.
						viewHolder.tvZhongZhuan.setVisibility(View.VISIBLE);
						// 其他付款方式（显示中转已付/未付）
						if (PaymentStatus.HaveToPay.equals(item.getPayStatus())) {
							viewHolder.tvZhongZhuan.setTextAppearance(context,
									R.style.feeStateTrueStyle);
							viewHolder.tvZhongZhuan.setBackgroundResource(R.drawable.fee_state_bg_true);
							viewHolder.tvZhongZhuan.setText("中转已付");
						} else {
							viewHolder.tvZhongZhuan.setTextAppearance(context,
									R.style.feeStateFalseStyle);
							viewHolder.tvZhongZhuan.setBackgroundResource(R.drawable.fee_state_bg_false);
							viewHolder.tvZhongZhuan.setText("中转未付");
						}
					}
				}else{
					viewHolder.tvZhongZhuan.setVisibility(View.GONE);
				}

			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//友盟统计
					MobclickAgent.onEvent(getActivity(), "act_item_zdjl_xq");
					// The transfer id is the only extra passed to the detail screen. The request
					// code sends its result back to onActivityResult here.
					Intent intent = new Intent(mContext, TransitDetailActivity.class);
					intent.putExtra("transferId", item.getTransferId());
					startActivityForResult(intent, REQUEST_TRANSIT_DETAIL);
				}
			});

			return convertView;
		}
	}

	/**
	 * Holds the row's child views; it is stored as the row view's tag so recycled rows skip
	 * findViewById.
	 */
	private class ViewHolder {
		TextView tvTitle;
		TextView tvEvalStatus;
		TextView tvTime;
		TextView tvInfo;
		TextView tvZhongZhuan;
	}

	private final int REQ_EVALUATE = 679;
}
