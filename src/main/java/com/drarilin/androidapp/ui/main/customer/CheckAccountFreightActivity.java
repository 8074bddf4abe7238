/*
 * Lists a customer's tickets, filtered to open receivable or open payable, and lets the user mark
 * selected tickets as settled. onCreate reads the customer, the page type and the date range from
 * the intent. initView builds the list and the title-bar button, then calls refresh, which clears
 * the shared ticketInfos list, recreates the adapter and loads page 1. Load-more appends later
 * pages to the same list. The adapter holds that list, so selection and expand flags live on the
 * TicketInfo objects, and the settle button sends the ids of the selected tickets before
 * reloading. Pull actions are posted through the handler, and onLoad stops the list's spinners.
 */
package com.drarilin.androidapp.ui.main.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.business.viewdata.TicketInfo;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.order.BillDetailFlipActivity;
import com.drarilin.androidapp.ui.views.dialog.CollectionDialog;
import com.drarilin.androidapp.ui.views.ticketItem.CommTicketItemSelect;
import com.drarilin.androidapp.utils.UIUtil;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.ContactType;
import com.branedor.xline.enums.PaymentForCargoSearchStatus;
import com.branedor.xline.enums.PaymentForCargoStatus;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketSearchByCustomer;
import com.branedor.xline.service.TicketService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 客户对账送货账单详情
 *
 */
public class CheckAccountFreightActivity extends BaseActivity implements XListView.IXListViewListener {

	/** 界面显示标识 */
	public static final String KEY_TITLE = "KEY_TITLE";

	/**
	 * The KEY_TYPE values that are acted on. Any other value leaves the left tag untouched, adds
	 * no status filter to the search and makes the dialog confirm a payment.
	 */
	public static final int TYPE_UNPAID = 5;// 未付
	public static final int TYPE_UNRECEIPT = 2;// 未收
	/** 客户CustomerId */
	public static final String KEY_CUSTOMER_ID = "KEY_CUSTOMER_ID";
	/** 承运商SupplierId */
	public static final String KEY_SUPPLIER_ID = "KEY_SUPPLIER_ID";
	/** 客户已选择的公司Id */
	public static final String KEY_CUSTOMER_COMPANYID = "KEY_CUSTOMER_COMPANYID";
	/** 页面类型 */
	public static final String KEY_TYPE = "KEY_TYPE";
	/** 列表显示的左边的数值 */
	public static final String KEY_LEFT_VALUE = "KEY_LEFT_VALUE";

	public static final String PARA_KEY_BEGINDATE = "BEGINDATE";
	public static final String PARA_KEY_ENDDATE = "ENDDATE";
	public final static int REQUEST_MOVE = 0x0B;
	/**
	 * Page size sent to searchByCustomer. With a total of 75, pages 1 to 3 load 30, 30 and 15
	 * tickets.
	 */
	private static final long SIZE = 30;// 每页加载30条单据

	/**
	 * A missing extra becomes -1. A customer of -1 ends the activity in onCreate.
	 */
	private Long customerId;// 客户CustomerId
	private Long supplierId;// 承运商SupplierId
	private Long customerCompanyId;
	private int type;
	private String leftValue;
	/**
	 * -1 means no date filter, and loadData applies the range only when both dates are set.
	 */
	private long startDate;// 起始日期
	private long endDate;// 结束日期
	private String titleString;
	private XListView listView;

	private DataAdapter adapter;
	private List<TicketInfo> ticketInfos = new ArrayList<TicketInfo>();
	/** 总单据数 */
	private long totalCount;
	/**
	 * more() increments this, and refresh() resets it to 1.
	 */
	private int pageNo = 1;// 加载第几页
	/**
	 * Rebuilt on every detail click with the ids of all loaded tickets.
	 */
	private List<Long> ids;// 仅用于查询单据详情用的
	private CheckBox cbSelectAll;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_account_freight_activity);
		customerId = this.getIntent().getLongExtra(KEY_CUSTOMER_ID, -1L);
		supplierId = this.getIntent().getLongExtra(KEY_SUPPLIER_ID, -1L);
		customerCompanyId = this.getIntent().getLongExtra(KEY_CUSTOMER_COMPANYID, -1L);
		type = this.getIntent().getIntExtra(KEY_TYPE, -1);
		startDate = this.getIntent().getLongExtra(PARA_KEY_BEGINDATE, -1L);
		endDate = this.getIntent().getLongExtra(PARA_KEY_ENDDATE, -1L);
		// Only the customer id is checked here. A missing supplier, company or date simply stays
		// -1.
		if (customerId == -1) {
			App.showToast("参数错误,客户ID(-1)");
			this.finish();
			return;
		}
		initView();
	}

	private void initView() {
		TextView tvLeftTag = (TextView) findViewById(R.id.tvLeftTag);
		TextView tvLeftValue = (TextView) findViewById(R.id.tvLeftValue);
		String title = this.getIntent().getStringExtra(KEY_TITLE);
		if (title != null) {
			titleString = title;
			setTitle(title);
		}
		// The type only changes the left tag text here. The filter itself is chosen in loadData.
		switch (type) {
		case TYPE_UNRECEIPT:
			tvLeftTag.setText("未收总货款");
			break;
		case TYPE_UNPAID:
			tvLeftTag.setText("未付总货款");
			break;
		}

		leftValue = this.getIntent().getStringExtra(KEY_LEFT_VALUE);
		if (leftValue != null) {
			tvLeftValue.setText("￥ " + leftValue);
		}

		listView = (XListView) findViewById(R.id.listView);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		adapter = new DataAdapter(this, ticketInfos);
		listView.setAdapter(adapter);

		String btnText;
		// Any type other than TYPE_UNPAID gets the collection button text.
		if (type == TYPE_UNPAID)
			btnText = this.getResources().getString(R.string.btntext_confirm_paid);
		else
			btnText = this.getResources().getString(R.string.btntext_confirm_collection);

		titleBar.addRightText(btnText).setOnClickListener(collectionListener);

		cbSelectAll = (CheckBox) findViewById(R.id.cbSelectAll);
		// The first page is requested here, after the list and adapter exist.
		refresh();
	}

	private void refresh() {
		ticketInfos.clear();
		// A fresh adapter resets selectedIndex to 0, which matches row 0 being expanded after page
		// 1 loads.
		adapter = new DataAdapter(this, ticketInfos);
		listView.setAdapter(adapter);
		pageNo = 1;
		totalCount = 0;
		loadData();
	}

	private void loadData() {
		long userId = UserCache.getUserId();
		TicketSearchByCustomer ticketSearch = new TicketSearchByCustomer();
		// Both dates must be present, otherwise the search carries no time range at all.
		if (startDate != -1 && endDate != -1) {
			ticketSearch.setStartTime(DateTimeHelper.getDate(startDate));
			ticketSearch.setEndTime(DateTimeHelper.getDate(endDate));
		}
		ticketSearch.setCustomerId(customerId);
		switch (type) {
		case TYPE_UNRECEIPT:
			PaymentForCargoSearchStatus status = PaymentForCargoSearchStatus.OpenReceivable;
			ticketSearch.setPaymentForCargoSearchStatus(status);
			// Receivable searches are limited to pay-payment-for-cargo tickets, and payable
			// searches set that flag to false.
			ticketSearch.setIsOnlySearchPayPaymentForCargo(true);
			break;
		case TYPE_UNPAID:
			PaymentForCargoSearchStatus status_unPaid = PaymentForCargoSearchStatus.OpenPayable;
			ticketSearch.setPaymentForCargoSearchStatus(status_unPaid);
			ticketSearch.setIsOnlySearchPayPaymentForCargo(false);
			break;
		}
		getRpcTaskManager()
				.addOperation(
						new RpcInvokeOperation<Paginator<Ticket>>().setService(TicketService.class)
								.setMethod("searchByCustomer").setParams(userId, ticketSearch, pageNo, SIZE)
								.setCallback(new UICallBack<Paginator<Ticket>>() {

									@Override
									public void onTaskSucceed(Paginator<Ticket> result) {
										// Spinners are stopped first, so they stop even when the
										// result is null or empty.
										CheckAccountFreightActivity.this.onLoad();
										if (result != null) {
											totalCount = result.getTotalCount();
											List<Ticket> tickets = result.getRecords();
											if (tickets != null) {
												// The count in the title is the server total,
												// totalCount.
												setTitle(titleString + "(" + totalCount + ")");
											}
											// An empty page adds nothing and does not notify the
											// adapter.
											if (tickets != null && tickets.size() > 0) {
												for (Ticket ticket : tickets) {
													TicketInfo ticketInfo = new TicketInfo();
													ticketInfo.ticket = ticket;
													ticketInfos.add(ticketInfo);
												}
												// Row 0 is expanded only on the first page load,
												// matching the adapter's initial expanded index.
												if (pageNo == 1) {
													ticketInfos.get(0).isExpand = true;
												}
												// If select-all is still checked, it is reapplied so
												// that newly appended rows are also selected.
												if (cbSelectAll.isChecked()) {
													doSelectAll();
												}
												adapter.notifyDataSetChanged();
											}
										}
									}
								})).execute();
	}

	private void more() {
		// The number of loaded rows is compared with the server total. With 60 loaded of 75, page
		// 3 is requested. With 75 of 75, a toast is shown and the spinners stop.
		if (ticketInfos.size() < totalCount) {
			pageNo++;
			loadData();
		} else {
			App.showToast("已全部加载");
			onLoad();
		}
	}

	/** 点击结算按钮 */
	private View.OnClickListener collectionListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (adapter != null) {
				List<Long> ids = adapter.getSelectIds();
				if (ids != null && ids.size() > 0) {
					// The dialog receives the page type and the summed payment for cargo of the
					// selected rows.
					new CollectionDialog(CheckAccountFreightActivity.this, type, adapter.getTotalPayCoargo(),
							collectionDialogListener).show();
				} else {
					App.showToast("未选择");
				}
			}
		}
	};

	/** 结算界面点击确定 */
	private CollectionDialog.CollectionDialogListener collectionDialogListener = new CollectionDialog.CollectionDialogListener() {
		@Override
		public void onPay() {
			// Receivable pages mark tickets Payed, and all other types mark them CheckOut.
			if (type == TYPE_UNRECEIPT) {
				doConfirmCollection();
			} else {
				doConfirmPaid();
			}
		}
	};

	/** 确定收款操作 */
	private void doConfirmCollection() {
		List<Long> ids = adapter.getSelectIds();
		if (ids != null && ids.size() > 0) {
			PaymentForCargoStatus status = PaymentForCargoStatus.Payed;
			getRpcTaskManager()
					.addOperation(
							new RpcInvokeOperation<Void>().setService(TicketService.class)
									.setParams(UserCache.getUserId(), ids, status)
									.setMethod("modifyPaymentForCargoStatus").setCallback(new UICallBack<Void>() {

										@Override
										public void onTaskSucceed(Void result) {
											App.showToast("结算成功");
											// The reload starts again from page 1 with new
											// TicketInfo objects, so selections are lost unless
											// select-all is checked.
											refresh();
										}
									})).execute();
		} else {
			App.showToast("未选择");
		}
	}

	/** 确定付款操作 */
	private void doConfirmPaid() {
		List<Long> ids = adapter.getSelectIds();
		if (ids != null && ids.size() > 0) {
			PaymentForCargoStatus status = PaymentForCargoStatus.CheckOut;
			getRpcTaskManager()
					.addOperation(
							new RpcInvokeOperation<Void>().setService(TicketService.class)
									.setParams(UserCache.getUserId(), ids, status)
									.setMethod("modifyPaymentForCargoStatus").setCallback(new UICallBack<Void>() {

										@Override
										public void onTaskSucceed(Void result) {
											App.showToast("结算成功");
											refresh();
										}
									})).execute();
		} else {
			App.showToast("未选择");
		}
	}

	private void doSelectAll() {
		if (adapter != null) {
			adapter.selectAll();
		}
	}

	private void unSelectAll() {
		if (adapter != null) {
			adapter.unSelectAll();
		}
	}

	/**
	 * Sets or clears the selection of every loaded row to match the select-all checkbox.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cbSelectAll:
			if (cbSelectAll.isChecked()) {
				doSelectAll();
			} else {
				unSelectAll();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 跳到详单页面
	 */
	protected void jumpToBillDetail(Ticket ticket) {
		// Opens the detail screen with a one-ticket list at position 0, using request code 1,
		// which onActivityResult ignores.
		List<Long> ids = new ArrayList<Long>();
		long id = ticket.getId();
		ids.add(id);
		Intent intent = new Intent(this, BillDetailFlipActivity.class);
		intent.putExtra("click_position", 0);
		intent.putExtra("click_item_id", ticket.getId());
		intent.putExtra("whole_ticket_ids", (Serializable) ids);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the move screen triggers a reload.
		if (requestCode == REQUEST_MOVE && resultCode == RESULT_OK) {
			onRefresh();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// Handler
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			boolean ret = true;
			switch (msg.what) {
			// Only message 10000 is handled, and it just stops the list spinners. Other messages
			// return false.
			case 10000:
				CheckAccountFreightActivity.this.onLoad();
				if (msg.obj != null) {
				}
				break;
			default:
				ret = false;
				break;
			}
			return ret;
		}
	});

	@Override
	public void onRefresh() {
		// Posting with zero delay defers the reload until the current list callback has finished.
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

	final private void onLoad() {
		// The stop calls are posted through the handler created with the activity, so they also
		// run there when onLoad is called from an RPC callback.
		handler.post(new Runnable() {
			@Override
			public void run() {
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setRefreshTime("刚刚");
			}
		});
	}

	private class DataAdapter extends BaseAdapter {

		private List<TicketInfo> datas = null;
		private Context context;
		/**
		 * Index of the currently expanded row. It starts at 0 to match the first-page expand.
		 */
		private int selectedIndex = 0;

		public DataAdapter(Context context, List<TicketInfo> datas) {
			this.datas = datas;
			this.context = context;
		}

		public List<Long> getSelectIds() {
			List<Long> ids = new ArrayList<Long>();
			for (TicketInfo ticketInfo : datas) {
				if (ticketInfo.isSelect) {
					ids.add(ticketInfo.ticket.getId());
				}
			}
			return ids;
		}

		/** 选择的单据庄付货款总额 */
		public String getTotalPayCoargo() {
			long total = 0;
			for (TicketInfo ticketInfo : datas) {
				if (ticketInfo.isSelect) {
					// Sums cents over the selected rows. For example, 1200 plus 800 gives 2000
					// cents, which is passed to cent2unit.
					total += ticketInfo.ticket.getTicketPrice().getPaymentForCargo();
				}
			}
			return UnitTransformUtil.cent2unit(total);
		}

		public void selectAll() {
			if (datas != null && datas.size() > 0) {
				for (TicketInfo ticketInfo : datas) {
					ticketInfo.isSelect = true;
				}
				notifyDataSetChanged();
			}
		}

		public void unSelectAll() {
			if (datas != null && datas.size() > 0) {
				for (TicketInfo ticketInfo : datas) {
					ticketInfo.isSelect = false;
				}
				notifyDataSetChanged();
			}
		}

		// 获得当前item条目数量
		public int getCount() {

			return datas == null ? 10 : datas.size();
		}

		// 获得当前item条目所对应的数据
		@Override
		public Object getItem(int position) {

			return datas == null ? null : datas.get(position);
		}

		// 获得当前item条目id
		@Override
		public long getItemId(int position) {
			return position;
		}

		// 获得当前item条目视图
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final TicketInfo item = datas.get(position);
			// A new item helper is built on each call, and convertView is handed to it for reuse.
			CommTicketItemSelect ctis = new CommTicketItemSelect(context, CommTicketItemSelect.DisplayType.CARGO);
			ctis.setDisplayOptMenu(item.isExpand);

			View view = ctis.getView(convertView, item.ticket, item.isSelect);

			ImageView iv = ctis.getImgSelectView(view);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggling the flag on the shared TicketInfo is what getSelectIds and
					// getTotalPayCoargo read.
					item.isSelect = !item.isSelect;
					notifyDataSetChanged();
				}
			});

			ctis.getLeftOptView(view).setText("详情");
			ctis.getLeftOptView(view).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(CheckAccountFreightActivity.this, "act_item_yfdz_xq");

					// All loaded ids and the tapped position are passed, so the detail screen
					// opens on this ticket among the whole loaded list.
					ids = new ArrayList<Long>();
					if (datas != null && !datas.isEmpty()) {
						for (int i = 0; i < datas.size(); i++) {
							ids.add(datas.get(i).ticket.getId());
						}
					}
					if (ids != null && ids.size() > 0) {
						UIUtil.jump2BillDetail(CheckAccountFreightActivity.this, ids, position);
					}

				}
			});

			ctis.getMiddleOptView(view).setVisibility(View.GONE);

			ctis.getRightOptView(view).setText("移单");
			ctis.getRightOptView(view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shengyi_zhuanyi, 0, 0, 0);
			ctis.getRightOptView(view).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(CheckAccountFreightActivity.this, "act_item_yfdz_yd");

					Intent intent = new Intent(CheckAccountFreightActivity.this, CustomerSelectActivity.class);
					// 根据客户Id，判断来源是发货客户，还是收货客户
					if (customerId.equals(item.ticket.getShipper().getCustomerId())) {
						intent.putExtra("customerType", ContactType.Shippers);
					} else if (customerId.equals(item.ticket.getConsignee().getCustomerId())) {
						intent.putExtra("customerType", ContactType.Consignees);
					}
					intent.putExtra("TICKETId", item.ticket.getId());
					// A successful result with REQUEST_MOVE makes onActivityResult reload the
					// list.
					startActivityForResult(intent, REQUEST_MOVE);
				}
			});

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Collapses the previously expanded row. The try guards against an index that
					// no longer exists after the list changed.
					if (selectedIndex >= 0) {
						try {
							datas.get(selectedIndex).isExpand = false;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					datas.get(position).isExpand = true;
					selectedIndex = position;
					DataAdapter.this.notifyDataSetChanged();
				}
			});

			// The expand flag decides whether the option menu is shown for this row.
			if (item.isExpand) {
				ctis.showOptMenu(view);
			} else {
				ctis.hideOptMenu(view);
			}

			return view;
		}

		private final class ViewHolder {
			public CheckBox checkBox;
			public TextView tvInfo;
			public TextView tvCargoInfo;// 货物描述
		}
	}
}
