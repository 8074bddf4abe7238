/*
 * Lists transfer-freight tickets for one customer and, for the unreceived (0) and unpaid (5)
 * statuses, lets the user select tickets and settle them in one batch. onCreate reads the
 * customer, date range and status from the intent. initView then wires up the list, the select-all
 * box, the confirm button and the payment-type filter, and starts the first load through
 * onRefresh. refresh resets the shared ticketInfos, pageNo and totalCount before loadData requests
 * a page, and more requests later pages. Settlement tasks report back through handler, which
 * reloads the list on success.
 */
package com.drarilin.androidapp.ui.main.dedicatedline;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.business.service.TicketService.BatchSettleGatheringTransferFreight;
import com.drarilin.androidapp.business.service.TicketService.BatchSettleTransferFreight;
import com.drarilin.androidapp.business.service.TicketService.SearchBySupplier;
import com.drarilin.androidapp.business.viewdata.TicketInfo;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.network.ExecutService;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.order.BillDetailActivity;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.ui.views.dialog.CollectionDialog;
import com.drarilin.androidapp.ui.views.layout.CommTicketItemSelect;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketSearchBySupplier;
import com.branedor.xline.service.TicketService;

import java.util.ArrayList;
import java.util.List;

public class CheckAccountDedicatedlineFreightActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

	/**
	 * Intent extra keys; the status extra is one of the codes 0–5 that setLeftText turns into a
	 * title.
	 */
	public static final String KEY_CUSTOMERID = "CUSTOMERID";
	public static final String KEY_STATUS = "STATUS";
	public static final String KEY_STARTDATE = "STARTDATE";
	public static final String KEY_ENDDATE = "ENDDATE";
	
	/**
	 * Page size for most statuses; loadData raises it to 1000 for status 0.
	 */
	private static final long SIZE = 30;
	private XListView listView;
	private DataAdapter adapter;
	/**
	 * Every DataAdapter wraps this same list object, so refresh clears it in place rather than
	 * replacing it.
	 */
	private List<TicketInfo> ticketInfos = new ArrayList<TicketInfo>();
	/**
	 * 1-based page number: more increments it, and refresh resets it to 1.
	 */
	private int pageNo = 1;
	/**
	 * Decides the title, which payment-status filter loadData sends, and whether selection and the
	 * confirm button appear.
	 */
	public int status = 0;
	private long totalCount;
	private CheckBox cbSelectAll;
	private Long customerId;
	private Long startDate;
	private Long endDate;
	private PopMenu popup;
	/**
	 * Indexes line up with the cases in screeningListener; index 5 clears the payment-type filter.
	 */
	private String[] items = new String[] { "现付", "提付", "回单", "扣付", "月结", "全部" };
	private TextView tvScreeningBill;
	//筛选付款方式
	private PaymentType paymentType = null;
	
	/**
	 * Used by the status 0 dialog; paidDialogListener below is used by the status 5 dialog.
	 */
	private CollectionDialog.CollectionDialogListener collectionDialogListener = new CollectionDialog.CollectionDialogListener() {

		@Override
		public void onPay() {
			doConfirmCollection();
			
		}
	};
	
	private CollectionDialog.CollectionDialogListener paidDialogListener = new CollectionDialog.CollectionDialogListener() {

		@Override
		public void onPay() {
			doConfirmPaid();
			
		}
	};
	
	private AdapterView.OnItemClickListener screeningListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			popup.dismiss();
			// Each menu position maps to one PaymentType; for example, position 1 gives PickUpPay.
			// Position 5 sets null, which loadData passes straight to setPaymentType.
			switch (position) {
			case 0:
				paymentType = PaymentType.OrderPay;// 现付
				break;
			case 1:
				paymentType = PaymentType.PickUpPay; // 提付
				break;
			case 2:
				paymentType = PaymentType.ReturnTicketPay; // 回单付
				break;
			case 3:
				paymentType = PaymentType.GoodsMoneyPay; // 扣货款付
				break;
			case 4:
				paymentType = PaymentType.MonthlyPay; // 月结
				break;
			case 5:
				paymentType = null; // 全部
				break;
			}
			try {
				tvScreeningBill.setText(items[position]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A new filter restarts from page 1 so that rows from different filters are not mixed.
			onRefresh();
		}
	};
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			boolean handled = true;
			switch (msg.what) {
			// Every result posted by a background task arrives with what 10000; obj is checked by
			// type to tell the three task results apart.
			case 10000:
				onLoad();
				if (msg.obj != null) {
					//调接口  查询 未收运费  / 应收 
					if(msg.obj instanceof SearchBySupplier){
						SearchBySupplier search = (SearchBySupplier)msg.obj;
						if(search.isOperationSuccess()) {
							totalCount = search.ticketList.getTotalCount();
							List<Ticket> tickets = search.ticketList.getRecords();
							if (tickets != null && tickets.size() > 0) {
								for (Ticket ticket : tickets) {
									TicketInfo ticketInfo = new TicketInfo();
									ticketInfo.ticket = ticket;
									ticketInfos.add(ticketInfo);
								}
								// The first row starts expanded.
								ticketInfos.get(0).isExpand = true;
								if (cbSelectAll.isChecked()) {
									doSelectAll();
								}
								adapter.notifyDataSetChanged();
							}
						}else{
							App.showToast(search.GetFailReason());
						}
					}else if(msg.obj instanceof BatchSettleGatheringTransferFreight){
						//调接口   确认收钱
						BatchSettleGatheringTransferFreight batchSettleGatheringTransferFreight = (BatchSettleGatheringTransferFreight)msg.obj;
						if(batchSettleGatheringTransferFreight.isOperationSuccess()) {
							// A successful settlement reloads from page 1 so that the rows reflect
							// the new payment state.
							onRefresh();
						}else{
							App.showToast(batchSettleGatheringTransferFreight.GetFailReason());
						}
					}else if(msg.obj instanceof BatchSettleTransferFreight){
						//调接口   确认付钱
						BatchSettleTransferFreight batchSettleTransferFreight = (BatchSettleTransferFreight)msg.obj;
						if(batchSettleTransferFreight.isOperationSuccess()) {
							onRefresh();
						}else{
							App.showToast(batchSettleTransferFreight.GetFailReason());
						}
					}
				}
				break;

			default:
				handled = false;
				break;
			}
			return handled;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkaccount_dedicatedline_freight_activity);
		// A missing extra reads as 0, so a missing or non-positive id closes the screen before
		// initView runs.
		customerId = getIntent().getLongExtra(KEY_CUSTOMERID, 0);
		if (customerId <= 0) {
			App.showToast("参数错误");
			finish();
		} else {
			// A value of 0 for either date means no date range (see loadData).
			startDate = getIntent().getLongExtra(KEY_STARTDATE, 0);
			endDate = getIntent().getLongExtra(KEY_ENDDATE, 0);
			status = getIntent().getIntExtra(KEY_STATUS, 0);
			initView();
		}
	}

	private void setLeftText() {
		switch (status) {
		case 0:
			titleBar.setLeftText("未收运费");
			break;
		case 1:// 应收运费
			titleBar.setLeftText("应收运费");
			break;
		case 2:// 已收运费
			titleBar.setLeftText("已收运费");
			break;
		case 3:// 应付运费
			titleBar.setLeftText("应付运费");
			break;
		case 4:// 已付运费
			titleBar.setLeftText("已付运费");
			break;
		case 5:// 未付运费
			titleBar.setLeftText("未付运费");
			break;
		}
	}

	private void initView() {
		setLeftText();
		listView = (XListView) findViewById(R.id.listView);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		adapter = new DataAdapter(ticketInfos);
		listView.setAdapter(adapter);
		cbSelectAll = (CheckBox) findViewById(R.id.cbSelectAll);
		cbSelectAll.setOnClickListener(this);
		// Only statuses 0 and 5 allow selection. Both buttons open the same dialog method, which
		// then branches on status.
		if (status == 0 || status == 5) {
			cbSelectAll.setVisibility(View.VISIBLE);
			if(status == 0){
				titleBar.addRightText("确认收款").setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showCollectionConfirmDialog();

					}
				});
			}else{
				titleBar.addRightText("确认付款").setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showCollectionConfirmDialog();

					}
				});
			}
		} else {
			cbSelectAll.setVisibility(View.GONE);
		}
		tvScreeningBill = (TextView) findViewById(R.id.tvScreeningBill);
		tvScreeningBill.setText("全部");
		tvScreeningBill.setOnClickListener(this);
		/* 筛选菜单 */
		popup = new PopMenu(this);
		popup.addItems(items);
		popup.setOnItemClickListener(screeningListener);
		// Runs the initial load once the views exist, since refresh uses listView and adapter.
		onRefresh();
	}

	/**
	 * 显示收款/付款确认对话框
	 */
	public void showCollectionConfirmDialog() {
		if (adapter != null) {
			// The ids are only checked for being non-empty here; the dialog receives the total
			// freight of the selected rows.
			List<Long> ids = adapter.getSelectIds();
			switch (status) {
			case 0:
				if (ids != null && ids.size() > 0) {
					// Status 0 uses collectionDialogListener, so confirming in the dialog calls
					// doConfirmCollection.
					new CollectionDialog(this,2L,adapter.getTotalFreight(),collectionDialogListener).show();
				} else {
					App.showToast("未选择");
				}
				break;
			case 5:
				if (ids != null && ids.size() > 0) {
					new CollectionDialog(this,5L,adapter.getTotalFreight(),paidDialogListener).show();
				} else {
					App.showToast("未选择");
				}
				break;

			}
		}
	}

	/**
	 * 刷新数据
	 */
	public void refresh() {
		ticketInfos.clear();
		// A fresh adapter over the same cleared list makes the list view drop any recycled row
		// views.
		adapter = new DataAdapter(ticketInfos);
		listView.setAdapter(adapter);
		pageNo = 1;
		totalCount = 0;
		loadData();
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		TicketSearchBySupplier ticketSearch = new TicketSearchBySupplier();
		ticketSearch.setSupplierId(customerId);
		// The date range is applied only when both ends are non-zero; if only one is given, no
		// date filter is sent.
		if (startDate != 0 && endDate != 0) {
			ticketSearch.setStartTime(DateTimeHelper.getDate(startDate));
			ticketSearch.setEndTime(DateTimeHelper.getDate(endDate));
		}
		
		// Status 0 sends NoPayment, 1 sends NoPayment and HaveToPay, and 2 sends HaveToPay, all on
		// the receive list. Statuses 3, 4 and 5 send the same sets in that order on the pay list.
		// Any other status sets neither list.
		List<PaymentStatus> paymentStatus = new ArrayList<PaymentStatus>();
		if (status == 0) { // 未收
			paymentStatus.add(PaymentStatus.NoPayment);
			ticketSearch.setTransferReceivePayStatusList(paymentStatus);
		} else if (status == 1) { // 应收
			paymentStatus.add(PaymentStatus.NoPayment);
			paymentStatus.add(PaymentStatus.HaveToPay);
			ticketSearch.setTransferReceivePayStatusList(paymentStatus);
		} else if (status == 2) { // 已收
			paymentStatus.add(PaymentStatus.HaveToPay);
			ticketSearch.setTransferReceivePayStatusList(paymentStatus);
		} else if (status == 3) { // 应付
			paymentStatus.add(PaymentStatus.NoPayment);
			paymentStatus.add(PaymentStatus.HaveToPay);
			ticketSearch.setTransferPayStatusList(paymentStatus);
		} else if (status == 4) { // 已付
			paymentStatus.add(PaymentStatus.HaveToPay);
			ticketSearch.setTransferPayStatusList(paymentStatus);
		} else if (status == 5) { // 未付
			paymentStatus.add(PaymentStatus.NoPayment);
			ticketSearch.setTransferPayStatusList(paymentStatus);
		}
		ticketSearch.setPaymentType(paymentType);
		ticketSearch.setTransferSiteId(UserCache.getSiteId());
		long pageSize = SIZE;
		// With 1000 per page, status 0 usually loads in a single page, so select-all and the total
		// cover most or all matching tickets.
		if(status == 0){  //如果状态是未收账时,获取所有的数据
			pageSize = 1000;
		}
		getRpcTaskManager().enableProgress(true)
		.addOperation(new RpcInvokeOperation<Paginator<Ticket>>()
				.setService(TicketService.class).setMethod("searchBySupplier")
				.setParams( UserCache.getUserId(), ticketSearch, pageNo, pageSize)
				.setCallback(new UICallBack<Paginator<Ticket>>() {
					// A failure empties the whole list, even when it happens while loading a later
					// page.
					@Override
					public void onTaskFailure(String tag, String message) {
						super.onTaskFailure(tag, message);
						onLoad();
						ticketInfos.clear();
						adapter.notifyDataSetChanged();
						App.showToast(message);
					}

					@Override
					public void onTaskSucceed(Paginator<Ticket> data) {
						onLoad();
						// Only the first page clears the list before adding, so a later page adds
						// to the rows shown.
						if (pageNo == 1) {
							ticketInfos.clear();
						}
						if (data != null) {
							totalCount = data.getTotalCount();
							List<Ticket> tickets = data.getRecords();
							if (tickets != null && tickets.size() > 0) {
								for (Ticket ticket : tickets) {
									TicketInfo ticketInfo = new TicketInfo();
									ticketInfo.ticket = ticket;
									ticketInfos.add(ticketInfo);
								}
								ticketInfos.get(0).isExpand = true;
								// The checkbox state is applied again to every row, including rows
								// from earlier pages. With the box unchecked, any rows ticked by
								// hand are cleared whenever a page arrives.
								if (cbSelectAll.isChecked()) {
									doSelectAll();
								}else{
									unSelectAll();
								}
								adapter.notifyDataSetChanged();
							}
						} else {
							App.showToast("没有数据");
						}

					}
				})).execute();

	}

	/**
	 * 加载更多
	 */
	private void more() {
		// Compares the rows loaded so far with the server total; for example, with 60 loaded of
		// 65, pageNo goes from 2 to 3.
		if (ticketInfos.size() < totalCount) {
			pageNo++; // 继续加载数据
			loadData(); // 加载数据，调接口
		} else {
			App.showToast("已全部加载");
			onLoad();
		}
	}

	/**
	 * 确认收款
	 */
	private void doConfirmCollection() {
		// The selection is read again when the dialog is confirmed, because the list can change
		// while the dialog is open.
		List<Long> ids = adapter.getSelectIds();
		if (ids != null && ids.size() > 0) {
			BatchSettleGatheringTransferFreight batchSettleGatheringTransferFreight = new BatchSettleGatheringTransferFreight(
					handler, UserCache.getUserId(), ids);
			// The task runs through ExecutService and reports its result to handler as a what
			// 10000 message.
			ExecutService.execute(batchSettleGatheringTransferFreight);
		} else {
			App.showToast("未选择");
		}
	}

	/**
	 * 确认付款
	 */
	private void doConfirmPaid() {
		List<Long> ids = adapter.getSelectIds();
		if (ids != null && ids.size() > 0) {
			BatchSettleTransferFreight batchSettleTransferFreight = new BatchSettleTransferFreight(
					handler, UserCache.getUserId(), ids);
			ExecutService.execute(batchSettleTransferFreight);
		} else {
			App.showToast("未选择");
		}
	}

	/**
	 * 全选
	 */
	private void doSelectAll() {
		if (adapter != null) {
			adapter.selectAll();
		}
	}

	/*****************
	 * OnClickListener 监听事件实现相应的逻辑
	 *****************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cbSelectAll:
			if (cbSelectAll.isChecked()) {// 选中
				doSelectAll();
			} else { // 取消选中
				unSelectAll();
			}
			break;
		case R.id.tvScreeningBill:
			popup.showAsDropDown(tvScreeningBill);
			break;
		}

	}

	/**
	 * 全不选
	 */
	private void unSelectAll() {
		if (adapter != null) {
			adapter.unSelectAll();
		}
	}

	/**
	 * Selection lives in each TicketInfo.isSelect, so it survives when row views are rebuilt.
	 */
	private class DataAdapter extends BaseAdapter {

		private List<TicketInfo> datas;

		public DataAdapter(List<TicketInfo> datas) {
			this.datas = datas;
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

		/**
		 * 获取总运费
		 * @return
		 */
		public String getTotalFreight() {
			// Sums the receive and pay charges of the selected rows, counting null as 0. For
			// example, rows of 1500 and 2500 give 4000, which cent2unit formats.
			long total = 0;
			for (TicketInfo ticketInfo : datas) {
				if(ticketInfo.isSelect){
					total+=LongUtil.zeroIfNull(ticketInfo.ticket.getTicketPrice().getReceiveCharge());
					total+=LongUtil.zeroIfNull(ticketInfo.ticket.getTicketPrice().getPayCharge());
				}
			}
			return UnitTransformUtil.cent2unit(total);
		}
		
		
		/**
		 * 全选
		 */
		public void selectAll() {
			if (datas != null && datas.size() > 0) {
				for (TicketInfo ticketInfo : datas) {
					ticketInfo.isSelect = true;
				}
				notifyDataSetChanged();
			}
		}

		/**
		 * 全不选
		 */
		public void unSelectAll() {
			if (datas != null && datas.size() > 0) {
				for (TicketInfo ticketInfo : datas) {
					ticketInfo.isSelect = false;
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final TicketInfo item = datas.get(position);
			// A new helper is built on every call, but convertView is passed through so that it
			// can be reused.
			CommTicketItemSelect ctis = new CommTicketItemSelect(CheckAccountDedicatedlineFreightActivity.this, CommTicketItemSelect.DisplayType.TRANSIT);
			ctis.setDisplayOptMenu(false);
			View view = ctis.getView(convertView,item.ticket,item.isSelect);
			ImageView iv = ctis.getImgSelectView(view);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the icon toggles the row's selection and redraws the list; the
					// select-all box itself is not changed.
					if (item.isSelect) {
						item.isSelect = false;
					} else {
						item.isSelect = true;
					}
					notifyDataSetChanged();
				}
			});
			// For statuses other than 0 and 5, the icon is hidden but keeps its space in the
			// layout.
			if (status != 0 && status != 5) {
				iv.setVisibility(View.INVISIBLE);
			} else {
				iv.setVisibility(View.VISIBLE);
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							CheckAccountDedicatedlineFreightActivity.this,
							BillDetailActivity.class);
					// Tapping the row opens the bill detail screen, passing the ticket id.
					intent.putExtra("KEY_COMMODITY_ID",item.ticket.getId());
					startActivity(intent);
				}
			});
			return view;
		}
	}

	/**
	 * 刷新完成后更新
	 */
	private void onLoad() {
		// Posted to handler so that the list view is updated on the main looper, whichever thread
		// calls onLoad.
		handler.post(new Runnable() {
			@Override
			public void run() {
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setRefreshTime("刚刚");
			}
		});
	}

	@Override
	public void onRefresh() {
		// A zero delay still defers refresh until the current event has been handled.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refresh(); // 刷新列表数据
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				more(); // 加载更多数据
			}
		}, 0);
	}

}
