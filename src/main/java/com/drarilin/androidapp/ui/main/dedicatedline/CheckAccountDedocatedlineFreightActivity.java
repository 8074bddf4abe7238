/*
 * Shows a paged list of tickets for one supplier, filtered by whether cargo payment is still to be
 * received or still to be paid, and lets the user select tickets and confirm collection or payment
 * for them. onCreate reads the intent extras, then initView sets up the header, list and title
 * button before the first refresh. refresh resets paging and calls loadData, which runs
 * TicketService.searchBySupplier and appends each page to ticketInfos. ticketInfos is the one list
 * shared with DataAdapter. The title button opens CollectionDialog, whose onPay sends
 * modifyPaymentForCargoStatus for the selected ids and then reloads from page 1.
 */
package com.drarilin.androidapp.ui.main.dedicatedline;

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
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.PaymentForCargoSearchStatus;
import com.branedor.xline.enums.PaymentForCargoStatus;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketSearchBySupplier;
import com.branedor.xline.service.TicketService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 对账界面
 *
 */
public class CheckAccountDedocatedlineFreightActivity extends BaseActivity implements XListView.IXListViewListener {
	
	/**
	 * Intent extra keys the caller uses; only the supplier id is required, and onCreate finishes
	 * the activity when it is absent.
	 */
	public static final String KEY_SUPPLIER_ID = "KEY_SUPPLIER_ID";
	public static final String KEY_CUSTOMER_COMPANYID="KEY_CUSTOMER_COMPANYID";
	//类型
    public static final String KEY_TYPE = "KEY_TYPE";
	//单据类型
	public static final int TYPE_UNRECEIPT = 2;
	/**
	 * The type value chooses four things: the header label, the title button text, the search
	 * status filter and the payment status that is written on confirmation.
	 */
	public static final int TYPE_UNPAID = 5;
	public static final String KEY_LEFT_VALUE = "KEY_LEFT_VALUE";
	public static final String KEY_TITLE = "KEY_TITLE";
	/**
	 * 1-based page index sent to searchBySupplier; refresh resets it to 1 and more() increments
	 * it.
	 */
	private int pageNo=1;
	public static final String PARA_KEY_BEGINDATE = "BEGINDATE";//开始日期
	public static final String PARA_KEY_ENDDATE = "ENDDATE";//结束日期
	/**
	 * -1 is the sentinel for a missing intent extra.
	 */
	private long supplierId=-1;
	private long customerCompanyId = -1;
	private String titleString;
	private int type;
	/**
	 * Stays -1 when the extra is absent; the search adds a date range only when both startDate and
	 * endDate are set.
	 */
	private long startDate;
	private long endDate;
	private String leftValue;
	/**
	 * Total matching tickets reported by the server's paginator; more() compares it with the
	 * loaded count, and the title shows it.
	 */
	private long totalCount;
	/**
	 * This same list instance is handed to every DataAdapter, so appending here and calling
	 * notifyDataSetChanged updates the rows shown.
	 */
	private List<TicketInfo> ticketInfos = new ArrayList<TicketInfo>();
	/**
	 * Rebuilt on each row click with the ids of all loaded tickets.
	 */
	private ArrayList<Long> ids;
	private DataAdapter adapter;
	private XListView listView;
	/**
	 * Page size sent with every search request.
	 */
	private static final long SIZE = 30;
	
	
	private CheckBox cbSelectAll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_account_freight_activity);
		supplierId     = getIntent().getLongExtra(KEY_SUPPLIER_ID, -1);
		customerCompanyId = getIntent().getLongExtra(KEY_CUSTOMER_COMPANYID,-1);
		type           = getIntent().getIntExtra(KEY_TYPE, -1);
		startDate      = getIntent().getLongExtra(PARA_KEY_BEGINDATE, -1);
		endDate          = getIntent().getLongExtra(PARA_KEY_ENDDATE, -1);
		// Only supplierId is validated; type and the dates may stay -1 and simply skip their
		// switch cases and filters.
		if(supplierId == -1) {
			App.showToast("参数错误,客户ID(-1)");
			finish();
		}else {
			initView();
		}
	}
	
	private void initView() {
		TextView tvLeftTag   = (TextView) findViewById(R.id.tvLeftTag);
		TextView tvLeftValue = (TextView) findViewById(R.id.tvLeftValue);
		String title = getIntent().getStringExtra(CheckAccountDedocatedlineFreightActivity.KEY_TITLE);
    	if(title != null) {
    		titleString = title;
    		setTitle(title);
    	}
    	// Any type other than the two constants leaves the label as set in the layout.
    	switch (type) {
		
		case TYPE_UNRECEIPT:
			tvLeftTag.setText("未收总货款");
			break;
		case TYPE_UNPAID:
			tvLeftTag.setText("未付总货款");
			break;
				
		default:
			break;
		}
    	leftValue = getIntent().getStringExtra(KEY_LEFT_VALUE);
    	
    	// leftValue is shown as passed, prefixed with a currency sign; no formatting is applied
    	// here.
    	if(leftValue != null) {
    		tvLeftValue.setText("￥ " + leftValue);
    	}
    	
    	listView = (XListView) findViewById(R.id.listView);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		adapter = new DataAdapter(ticketInfos);
		listView.setAdapter(adapter);
		String btnText ;
		if(type == TYPE_UNPAID) {
			btnText = getResources().getString(R.string.btntext_confirm_paid);
		}else {
			btnText = getResources().getString(R.string.btntext_confirm_collection);
		}
		// The button text depends on type, but the same listener handles both modes.
		titleBar.addRightText(btnText).setOnClickListener(collectionListener);
		
		//全选按钮
		cbSelectAll = (CheckBox) findViewById(R.id.cbSelectAll);
		
		refresh();
	}
	
	private void refresh() {
		
		// The list is cleared and a new adapter attached so that no old rows remain, and the
		// counters are reset before page 1 is requested.
		ticketInfos.clear();
		adapter = new DataAdapter(ticketInfos); 
		listView.setAdapter(adapter);
		pageNo = 1;
		totalCount = 0;
		loadData();
	}
	
	private void loadData() {
		// The parameters are user id, search criteria, page number and page size; the UICallBack
		// result is handled on the UI side.
		getRpcTaskManager().addOperation(new RpcInvokeOperation<Paginator<Ticket>>()
				.setService(TicketService.class)
		        .setParams(UserCache.getUserId(), buildSearchUnfinishedTicketBy(), pageNo, SIZE)
				.setMethod("searchBySupplier").setCallback(
						new UICallBack<Paginator<Ticket>>() {
							@Override
							public void onTaskSucceed(Paginator<Ticket> result) {
								// Stops the pull-to-refresh and load-more indicators whether or
								// not the page has rows.
								onLoad();
								totalCount = result.getTotalCount();
								List<Ticket> tickets = result.getRecords();

								if(tickets != null) {
									// For example, title "X" with 42 matches becomes "X(42)".
									setTitle(titleString + "(" + totalCount + ")");
								}
								if (tickets != null && tickets.size() > 0) {
									for (Ticket ticket : tickets) {
										TicketInfo ticketInfo = new TicketInfo();
										ticketInfo.ticket = ticket;
										ticketInfos.add(ticketInfo);
										
									}
									// Index 0 is the first row of the whole list, so each later
									// page marks that same first row as expanded again.
									ticketInfos.get(0).isExpand = true;
									// While select-all is checked, rows from newly loaded pages
									// are selected as well, so the selection covers everything
									// loaded.
									if(cbSelectAll.isChecked())
										doSelectAll();
									adapter.notifyDataSetChanged();
								}

							}

						})).execute();
	}
	/**
	 * 按供应商查询运单的条件
	 */
	private TicketSearchBySupplier buildSearchUnfinishedTicketBy() {
		TicketSearchBySupplier tsb = new TicketSearchBySupplier();
		
		//时间
		if(startDate != -1 && endDate != -1) {
			// The date range is only set when both bounds exist; a single bound is ignored.
			tsb.setStartTime(DateTimeHelper.getDate(startDate));
			tsb.setEndTime(DateTimeHelper.getDate(endDate));
		}
		tsb.setSupplierId(supplierId);
		// Restricts the search to the current user's site as stored in UserCache.
		tsb.setTransferSiteId(UserCache.getSiteId());
		switch (type) {
			
			case TYPE_UNRECEIPT://未收货款的运单
				tsb.setPaymentForCargoSearchStatus(PaymentForCargoSearchStatus.OpenReceivable);
				break;
			case TYPE_UNPAID://未付货款的运单
				tsb.setPaymentForCargoSearchStatus(PaymentForCargoSearchStatus.OpenPayable);
				break;
			default:
				break;
		}
		return tsb;
	}

	private void more() {
		// Example: with 30 loaded of 45, page 2 is requested; with 45 loaded of 45, a toast is
		// shown and onLoad stops the load-more footer.
		if(ticketInfos.size() < totalCount) {
			pageNo++;
			loadData();
		}else {
			App.showToast("已全部加载");
			onLoad();
		}
	}
	
	/**
	 * 确认收款/付款按钮监听器
	 */
	private View.OnClickListener collectionListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(adapter != null) {
				List<Long> ids = adapter.getSelectIds();
				if(ids != null && ids.size() > 0) {
					// The dialog gets the mode and the formatted sum of the selected tickets'
					// cargo payments; confirming it calls onPay.
					new CollectionDialog(CheckAccountDedocatedlineFreightActivity.this, type, adapter.getTotalPayCoargo(), collectionDialogListener).show();
				}else {
					App.showToast("未选择");
				}
			}
		}
	};
	
	private CollectionDialog.CollectionDialogListener collectionDialogListener = new CollectionDialog.CollectionDialogListener() {
		
		@Override
		public void onPay() {
			// Receivable mode writes the Payed status; every other type, including -1, goes to
			// doConfirmPaid and writes CheckOut.
			if(type == TYPE_UNRECEIPT) {//未收货款的运单
				doConfirmCollection();
			}else {//未付货款的运单
				doConfirmPaid();
			}
		}
	};
	/**
	 * 确认收款
	 */
	private void doConfirmCollection() {
		// The ids are read again from the adapter at confirmation time, so the selection made when
		// the dialog opened is what gets sent.
		List<Long> ids = adapter.getSelectIds();
		if(ids == null || ids.size() <= 0) {
			App.showToast("未选择");
		}
		
		PaymentForCargoStatus status = PaymentForCargoStatus.Payed;
		getRpcTaskManager()
				.addOperation(
						new RpcInvokeOperation<Void>()
								.setService(TicketService.class)
								.setParams(UserCache.getUserId(),ids,status)
								.setMethod("modifyPaymentForCargoStatus")
								.setCallback(new UICallBack<Void>() {

									@Override
									public void onTaskSucceed(Void result) {

										App.showToast("结算成功");
										// Reloads from page 1 so that the list and the total
										// reflect the statuses just written.
										refresh();
									}
								})).execute();
	}
	
	/**
	 * 确认付款
	 */
	private void doConfirmPaid() {
		List<Long> ids = adapter.getSelectIds();
		if(ids == null || ids.size() <= 0) {
			App.showToast("未选择");
		}
		
		// Same request as doConfirmCollection but with the CheckOut status.
		PaymentForCargoStatus status = PaymentForCargoStatus.CheckOut;
		getRpcTaskManager()
				.addOperation(
						new RpcInvokeOperation<Void>()
								.setService(TicketService.class)
								.setParams(UserCache.getUserId(),ids,status)
								.setMethod("modifyPaymentForCargoStatus")
								.setCallback(new UICallBack<Void>() {

									@Override
									public void onTaskSucceed(Void result) {

										App.showToast("结算成功");
										refresh();
									}
								})).execute();
	}
	/**
	 * 全选
	 */
	private void doSelectAll() {
		if(adapter != null) {
			adapter.selectAll();
		}
	}
	
	/**
	 * 取消全选
	 */
	private void unSelectAll() {
		if(adapter != null) {
			adapter.unSelectAll();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		
		
		case R.id.cbSelectAll:
			// The checkbox state decides whether every loaded row is selected or cleared.
			if(cbSelectAll.isChecked()) {
				doSelectAll();
			}else {
				unSelectAll();
			}
			break;
			
		default:		
			break;
		}
	}
	/**
	 * Runs the posted refresh, load-more and onLoad runnables; a message with what 10000 calls
	 * onLoad and is consumed, and other messages are reported as not consumed.
	 */
	private Handler handler = new Handler(
			new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					boolean consume = true;
					switch (msg.what) {
					case 10000:
					    onLoad();
						if (msg.obj != null)
							;
						break;
					default:
						consume = false;
						break;
					}
					return consume;
				}
			});

	private class DataAdapter extends BaseAdapter{

		private List<TicketInfo> datas;
		
		public DataAdapter(List<TicketInfo> datas) {
			this.datas = datas;
		}
		
		


		/**
		 * 获取已选运单的id
		 * @return
		 */
		public List<Long> getSelectIds() {
			// The ids come back in list order, holding only the rows whose isSelect flag is set.
			List<Long> ids = new ArrayList<Long>();
			for (TicketInfo ticketInfo : datas) {
				if(ticketInfo.isSelect) {
					ids.add(ticketInfo.ticket.getId());
				}
			}
			return ids;
		}
		
		/**
		 * Sums paymentForCargo of the selected tickets as a long and formats it with cent2unit;
		 * for example, selected amounts 1250 and 300 pass 1550 to cent2unit.
		 */
		public String getTotalPayCoargo() {
			long total = 0;
			for (TicketInfo ticketInfo : datas) {
				if(ticketInfo.isSelect) {
					total += ticketInfo.ticket.getTicketPrice().getPaymentForCargo();
				}
			}
			return UnitTransformUtil.cent2unit(Long.valueOf(total));
		}
		
		
		/**
		 * Sets every row's flag and redraws; an empty list is left untouched.
		 */
		public void selectAll() {
			if(datas != null && datas.size() > 0) {
				Iterator<TicketInfo> iterator = datas.iterator();
				while (iterator.hasNext()) {
					iterator.next().isSelect = true;
				}
				notifyDataSetChanged();
			}
		}
		
		public void unSelectAll() {
			if(datas != null && datas.size() > 0) {
				Iterator<TicketInfo> iterator = datas.iterator();
				while (iterator.hasNext()) {
					iterator.next().isSelect = false;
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
			// The row position serves as the id; rows have no stable ids.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			final TicketInfo item = datas.get(position);
			// A new CommTicketItemSelect is created for every row, and convertView is passed to
			// its getView for reuse.
			CommTicketItemSelect ctis = new CommTicketItemSelect(CheckAccountDedocatedlineFreightActivity.this, CommTicketItemSelect.DisplayType.CARGO);
			ctis.setDisplayOptMenu(false);
			View view = ctis.getView(convertView, item.ticket, item.isSelect);
			
			ImageView iv = ctis.getImgSelectView(view);
			
			// Tapping the selection image toggles only this row's flag and redraws the list; the
			// select-all checkbox is not updated.
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					item.isSelect = !item.isSelect;
					notifyDataSetChanged();
				}
			});
			// Tapping the row opens bill detail with the ids of all loaded tickets and the tapped
			// position, so the detail screen can page through the whole loaded list.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ids = new ArrayList<Long>();
					if(datas != null && !datas.isEmpty()){
						for (int i = 0; i < datas.size(); i++) {
							ids.add(datas.get(i).ticket.getId());
						}
					}
					if(ids != null && ids.size() > 0) {
						UIUtil.jump2BillDetail(CheckAccountDedocatedlineFreightActivity.this, ids, position);
					}
				}
			});
			
			return view;
		}
		
		@SuppressWarnings("unused")
		private final class ViewHolder {
			public CheckBox checkBox;
			public TextView tvCargoInfo;
			public TextView tvInfo;
		}
		/**
		 * Opens BillDetailFlipActivity for this single ticket, at position 0 of a one-element id
		 * list, with request code 1.
		 */
		protected void jumpToBillDetail(Ticket ticket) {
			List<Long> ids = new ArrayList<Long>();
			long clickItemId = ticket.getId();
			ids.add(clickItemId);
			
			Intent intent = new Intent(CheckAccountDedocatedlineFreightActivity.this, BillDetailFlipActivity.class);
			intent.putExtra("click_position",0);
			intent.putExtra("click_item_id",ticket.getId());
			intent.putExtra("whole_ticket_ids",(Serializable)ids);
			startActivityForResult(intent, 1);
		
		}

	}

	@Override
	public void onRefresh() {
		// A delay of 0 queues the refresh on the handler's looper rather than running it inside
		// the list's callback.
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

	/**
	 * Posted through the handler so that stopping the indicators and setting the refresh label
	 * happen on the handler's thread.
	 */
	private void onLoad() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setRefreshTime("刚刚");
			}
		});
	}
}
