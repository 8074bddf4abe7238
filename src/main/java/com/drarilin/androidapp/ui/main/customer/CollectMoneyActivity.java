/*
 * Runs freight collection for one customer, whose id comes from the launching intent. A totals
 * request (CheckCustomerFreight) fills the payable, paid and unpaid fields, and on success it
 * chains into a paged ticket search (Search). Every background call reports to the single handler
 * as what 10000, with the finished call object in obj. The status field picks the tab: unpaid,
 * all, or paid. Only the unpaid tab shows checkboxes and the confirm button, which settles the
 * selected tickets with BatchSettleFreight. After that, totals and list reload. The popup
 * payment-type filter applies to each later search.
 */
package com.drarilin.androidapp.ui.main.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.business.service.LogisticsCheckService.CheckCustomerFreight;
import com.drarilin.androidapp.business.service.TicketService.BatchSettleFreight;
import com.drarilin.androidapp.business.service.TicketService.Search;
import com.drarilin.androidapp.business.viewdata.TicketInfo;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.network.ExecutService;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.order.BillDetailActivity;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.ui.views.dialog.CollectionDialog;
import com.drarilin.androidapp.utils.TicketUtil;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.model.LogisticsCheckTotal;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketSearch;

import java.util.ArrayList;
import java.util.List;

public class CollectMoneyActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

	/**
	 * 客户ID,值为Long类型
	 */
	public final static String KEY_CUSTOMER_ID = "KEY_CUSTOMER_ID";

	private XListView listView;

	private DataAdapter adapter;

	/** 可收运费 */
	private TextView tvPayable;
	/** 已收运费 */
	private TextView tvPaid;
	/** 未收运费 */
	private TextView tvUnpaid;

	private ViewGroup layPayable;
	private ViewGroup layPaid;
	private ViewGroup layUnpaid;

	private CheckBox cbSelectAll;
	private TextView tvScreeningBill;

	private PopMenu popup;

	private long customerId;

	/**
	 * This is the one backing list behind every DataAdapter. refresh clears it, each returned page
	 * is appended to it, and selection flags live on its entries.
	 */
	private List<TicketInfo> ticketInfos = new ArrayList<TicketInfo>();
	/** 页码(一页大小:30) */
	private int pageNo = 1;
	/** 加载的ticket总数 */
	private long totalCount;
	/** 状态:默认为未收运费 */
	// 0:未收运费
	// 1:可收运费
	// 2:已收运费
	private int status = 0;
	/** 查询条件 */
	private String[] items = { "现付", "提付", "回单", "扣付", "月结" };
	/**
	 * Stays null, meaning no filter, until a popup entry is picked. After that it is sent with
	 * every later search.
	 */
	private PaymentType paymentType = null;

	private int colorFocus;
	private int colorNormal;

	private CollectionDialog.CollectionDialogListener collectionDialogListener = new CollectionDialog.CollectionDialogListener() {
		@Override
		public void onPay() {
			doConfirmCollection();
		}
	};

	/**
	 * Holds the open receivable, formatted from cents, and is shown by the collection dialog. It
	 * stays "0" until a totals reply arrives.
	 */
	private String unReceiptValue = "0";

	private View.OnClickListener collectionListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The dialog's pay callback runs doConfirmCollection against the current selection.
			new CollectionDialog(CollectMoneyActivity.this, 2L, unReceiptValue, collectionDialogListener).show();
		}
	};

	private AdapterView.OnItemClickListener screeningListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			popup.dismiss();
			// Positions follow the order of items, so entry 0 is the first label and maps to
			// OrderPay.
			switch (position) {
			case 0:
				paymentType = PaymentType.OrderPay;
				break;
			case 1:
				paymentType = PaymentType.PickUpPay;
				break;
			case 2:
				paymentType = PaymentType.ReturnTicketPay;
				break;
			case 3:
				paymentType = PaymentType.GoodsMoneyPay;
				break;
			case 4:
				paymentType = PaymentType.MonthlyPay;
				break;
			}
			try {
				tvScreeningBill.setText(items[position]);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// The totals request carries no payment type. It is reissued because its success path
			// calls refresh, which runs the new filtered search.
			loadBottomInfo();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_money_activity);

		customerId = this.getIntent().getLongExtra(KEY_CUSTOMER_ID, -1);
		// -1 is the fallback when the extra is missing. The activity closes before initView, so no
		// request is sent.
		if (customerId == -1) {
			App.showToast("参数错误");
			finish();
		} else {
			initView();
		}
	}

	private void initView() {
		listView = (XListView) findViewById(R.id.listView);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		adapter = new DataAdapter(ticketInfos);
		listView.setAdapter(adapter);

		titleBar.addRightText(getString(R.string.btntext_confirm_collection)).setOnClickListener(collectionListener);

		layPayable = (ViewGroup) findViewById(R.id.layPayable);
		layPayable.setOnClickListener(this);
		layPaid = (ViewGroup) findViewById(R.id.layPaid);
		layPaid.setOnClickListener(this);
		layUnpaid = (ViewGroup) findViewById(R.id.layUnpaid);
		layUnpaid.setOnClickListener(this);

		tvPayable = (TextView) findViewById(R.id.tvPayable);
		tvPaid = (TextView) findViewById(R.id.tvPaid);
		tvUnpaid = (TextView) findViewById(R.id.tvUnpaid);

		cbSelectAll = (CheckBox) findViewById(R.id.cbSelectAll);
		cbSelectAll.setOnClickListener(this);
		tvScreeningBill = (TextView) findViewById(R.id.tvScreeningBill);
		tvScreeningBill.setOnClickListener(this);

		// 筛选菜单
		popup = new PopMenu(this);
		popup.addItems(items);
		popup.setOnItemClickListener(screeningListener);

		colorFocus = this.getResources().getColor(R.color.gray_focus);
		colorNormal = this.getResources().getColor(R.color.white);

		// status starts at 0, so the unpaid tab is highlighted, and the totals request starts the
		// load chain.
		updateBottom();
		loadBottomInfo();
	}

	/**
	 * 加载底部信息
	 */
	private void loadBottomInfo() {
		long userId = UserCache.getUserId();
		CommonCondition condition = new CommonCondition();
		condition.setSiteId(UserCache.getSiteId());
		// The reply arrives in handler as a CheckCustomerFreight object and goes on to
		// updateBottomInfo.
		CheckCustomerFreight bs = new CheckCustomerFreight(handler, userId, customerId, condition);
		ExecutService.execute(bs);
	}

	/**
	 * 更新底部信息
	 */
	private void updateBottomInfo(LogisticsCheckTotal info) {
		if (info != null) {
			// Null parts count as 0. Example: close 1500 and open 500 cents show payable from 2000
			// cents, paid from 1500 and unpaid from 500.
			long close = info.getCloseReceivable() == null ? 0 : info.getCloseReceivable();
			long open = info.getOpenReceivable() == null ? 0 : info.getOpenReceivable();
			tvPayable.setText(UnitTransformUtil.cent2unit(close + open));
			tvPaid.setText(UnitTransformUtil.cent2unit(close));
			tvUnpaid.setText(UnitTransformUtil.cent2unit(open));
			unReceiptValue = UnitTransformUtil.cent2unit(open);
			// The list reload is chained here; a failed totals request reloads the list from the
			// handler instead.
			refresh();
		} else {
			App.showToast("没有结账统计数据");
		}
	}

	/**
	 * 刷新列表
	 */
	private void refresh() {
		// Starts over from page 1 on an emptied list. A new adapter is attached to the same
		// cleared list before the first page is requested.
		ticketInfos.clear();
		adapter = new DataAdapter(ticketInfos);
		listView.setAdapter(adapter);
		pageNo = 1;
		totalCount = 0;
		loadData();
	}

	/**
	 * 加载列表数据
	 */
	private void loadData() {
		TicketSearch search = new TicketSearch();
		search.setCustomerId(customerId);
		// Status 0 asks for unpaid tickets, 2 for paid ones, and 1 leaves pay status unset so all
		// tickets come back.
		if (status == 0) {
			search.setTicketPayStatus(PaymentStatus.NoPayment);
		} else if (status == 1) {
			search.setTicketPayStatus(null);
		} else if (status == 2) {
			search.setTicketPayStatus(PaymentStatus.HaveToPay);
		}
		search.setPaymentType(paymentType);
		// The unpaid tab asks for up to 1000 tickets per page, and the other tabs ask for 30.
		// Example: 75 paid tickets take pages 1, 2 and 3.
		long size = status == 0 ? 1000 : SIZE;
		Search bs = new Search(handler, UserCache.getUserId(), search, pageNo, size);
		// Recorded so the handler can tell this search's reply from one sent before a later
		// refresh.
		currentSearch = bs;
		ExecutService.execute(bs);
	}

	/** 最近一次发出的查询 */
	private Search currentSearch;

	private static final long SIZE = 30;

	/**
	 * 下一页数据
	 */
	private void more() {
		// Compares loaded rows with the server's total. Example: with 60 of 75 loaded, page 3 is
		// requested; with 75 of 75, the footer is closed with a toast.
		if (ticketInfos.size() < totalCount) {
			pageNo++;
			loadData();
		} else {
			App.showToast("已全部加载");
			onLoad();
		}
	}

	/**
	 * 批量结账
	 */
	private void doConfirmCollection() {
		// Reads flags from ticketInfos, because the adapter wraps that same list.
		List<Long> list = adapter.getSelectIds();
		if (list != null && list.size() > 0) {
			BatchSettleFreight bs = new BatchSettleFreight(handler, UserCache.getUserId(), list);
			ExecutService.execute(bs);
		} else {
			App.showToast("未选择");
		}
	}

	/**
	 * 全选
	 */
	private void doSelectAll() {
		if (adapter != null) {
			// Checking marks every loaded ticket. Unchecking clears the flags straight on the
			// shared list and then redraws.
			if (cbSelectAll.isChecked()) {
				adapter.selectAll();
			} else {
				for (TicketInfo t : ticketInfos) {
					t.isSelect = false;
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 更改颜色
	 */
	private void updateBottom() {
		// Highlights the tab matching status: 0 unpaid, 1 payable, 2 paid. Any other value leaves
		// backgrounds as they are.
		switch (status) {
		case 0:
			layPayable.setBackgroundColor(colorNormal);
			layPaid.setBackgroundColor(colorNormal);
			layUnpaid.setBackgroundColor(colorFocus);
			break;
		case 1:
			layPayable.setBackgroundColor(colorFocus);
			layPaid.setBackgroundColor(colorNormal);
			layUnpaid.setBackgroundColor(colorNormal);
			break;
		case 2:
			layPayable.setBackgroundColor(colorNormal);
			layPaid.setBackgroundColor(colorFocus);
			layUnpaid.setBackgroundColor(colorNormal);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cbSelectAll:// 全选
			doSelectAll();
			break;
		case R.id.layPayable:
			// The payable and paid tabs hide select-all and the confirm button, so settling is
			// possible only from the unpaid tab.
			cbSelectAll.setVisibility(View.GONE);
			status = 1;
			updateBottom();
			titleBar.getRight().hide();
			refresh();
			break;
		case R.id.layPaid:
			cbSelectAll.setVisibility(View.GONE);
			status = 2;
			updateBottom();
			titleBar.getRight().hide();
			refresh();
			break;
		case R.id.layUnpaid:
			cbSelectAll.setVisibility(View.VISIBLE);
			status = 0;
			updateBottom();
			titleBar.getRight().show();
			refresh();
			break;
		case R.id.tvScreeningBill:// 筛选运单
			popup.showAsDropDown(tvScreeningBill);
			break;
		}
	}

	@Override
	public void onRefresh() {
		// A zero delay still defers the reload until the list view's current callback has
		// returned.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				more();
			}
		}, 0);
	}

	private void onLoad() {
		// Closes both the refresh header and the load-more footer. It runs on every handled reply
		// and when no pages remain.
		handler.post(new Runnable() {
			@Override
			public void run() {
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setRefreshTime("刚刚");
			}
		});
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Only what 10000 is handled here, and the call type in obj picks the branch. Other
			// messages return false to the caller.
			case 10000:
				onLoad();
				if (msg.obj != null) {
					if (msg.obj instanceof CheckCustomerFreight) {// 底部信息
						CheckCustomerFreight d = (CheckCustomerFreight) msg.obj;
						if (d.isOperationSuccess()) {
							updateBottomInfo(d.result);
						} else {
							App.showToast("结账统计加载失败");
							refresh();
						}
					} else if (msg.obj instanceof Search) {// 加载运单(加载数据)
						Search data = (Search) msg.obj;
						// Compared by identity, so an answer to any earlier search is ignored.
						if (data != currentSearch) {
							// A reply to an earlier search is dropped; the list was cleared since.
							return true;
						}
						if (data.isOperationSuccess()) {
							// totalCount takes the server's figure. Records are appended, so each
							// page extends the list rather than replacing it.
							totalCount = data.ticketList.getTotalCount();
							List<Ticket> list = data.ticketList.getRecords();
							if (list != null && list.size() > 0) {
								for (Ticket temp : list) {
									TicketInfo t = new TicketInfo();
									t.ticket = temp;
									ticketInfos.add(t);
								}
								// The first row of the list is marked expanded after each
								// non-empty page.
								ticketInfos.get(0).isExpand = true;
								// When select-all is on, freshly loaded tickets are selected too.
								if (cbSelectAll.isChecked()) {
									doSelectAll();
								}
								adapter.notifyDataSetChanged();
							}
						} else {
							App.showToast(data.GetFailReason());
						}
					} else if (msg.obj instanceof BatchSettleFreight) {// 批量结账
						BatchSettleFreight data = (BatchSettleFreight) msg.obj;
						if (data.isOperationSuccess()) {
							// After settling, the totals reload and the list reloads after them,
							// so settled tickets drop out of the unpaid view.
							loadBottomInfo();
						}
					}
				}
				return true;
			}
			return false;
		}
	});

	/**
	 * 运单数据适配器
	 */
	private class DataAdapter extends BaseAdapter {

		private List<TicketInfo> datas;

		public DataAdapter(List<TicketInfo> datas) {
			this.datas = datas;
		}

		/**
		 * Collects ticket ids of flagged rows in list order. With nothing flagged, the list is
		 * empty and the caller shows a toast.
		 */
		public List<Long> getSelectIds() {
			List<Long> list = new ArrayList<Long>();
			for (final TicketInfo t : datas) {
				if (t.isSelect) {
					list.add(t.ticket.getId());
				}
			}
			return list;
		}

		public void selectAll() {
			if (datas != null && datas.size() > 0) {
				for (TicketInfo t : datas) {
					t.isSelect = true;
				}
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return datas != null ? datas.size() : 10;
		}

		@Override
		public Object getItem(int position) {
			return datas != null ? datas.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the holder stored in the view's tag. Both listeners are rebound on each call, so
		 * a recycled row always acts on its current item.
		 */
		@Override
		public View getView(int index, View view, ViewGroup parent) {
			ViewHolder holder = null;
			if (view == null) {
				holder = new ViewHolder();
				view = getLayoutInflater().inflate(R.layout.stock_info_check_item, parent, false);
				holder.tvCargoInfo = (TextView) view.findViewById(R.id.tvCargoInfo);
				holder.tvInfo = (TextView) view.findViewById(R.id.tvInfo);
				holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			final TicketInfo item = datas.get(index);
			// 单号+货物
			holder.tvCargoInfo.setText(TicketUtil.parseTicketUp(item.ticket));
			holder.tvInfo.setText(TicketUtil.parseTicketDown(item.ticket));
			// Checkboxes show only on the unpaid tab. INVISIBLE keeps the row layout the same on
			// the other tabs.
			if (status == 0) {
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.INVISIBLE);
			}
			holder.checkBox.setChecked(item.isSelect);

			final ViewHolder clickHolder = holder;
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tick is written back to the TicketInfo, so it survives row recycling and
					// is seen by getSelectIds.
					item.isSelect = clickHolder.checkBox.isChecked();
					notifyDataSetChanged();
				}
			});
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CollectMoneyActivity.this, BillDetailActivity.class);
					// Opens the bill detail for this ticket, passing its id under
					// "KEY_COMMODITY_ID".
					intent.putExtra("KEY_COMMODITY_ID", item.ticket.getId());
					startActivity(intent);
				}
			});
			return view;
		}

		private final class ViewHolder {
			public TextView tvCargoInfo;
			public TextView tvInfo;
			public CheckBox checkBox;
		}
	}

}
