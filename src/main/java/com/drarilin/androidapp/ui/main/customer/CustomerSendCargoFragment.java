/*
 * Shows a paged, pull-to-refresh list of the current user's customers, with freight and ticket
 * totals, where tapping a row opens a panel for details, account checking and calling. onRefresh
 * sets page to 1 and onLoadMore increments it; both call loadData, which requests 30 records per
 * page sorted by sortType. The response callback turns each CustomerTotal into a CustomerInfo in
 * customerInfosTemp and passes it to UIUtil.addItem together with customerInfos, the list the
 * adapter reads. A Handler path for message 10000 does the same conversion from a Search result.
 * An empty later page rolls page back by one.
 */
package com.drarilin.androidapp.ui.main.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.business.service.CustomerService.Search;
import com.drarilin.androidapp.business.viewdata.CustomerInfo;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.CircleFragment;
import com.drarilin.androidapp.utils.UIUtil;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.main.MainChildFragment;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.CustomerOrderByType;
import com.branedor.xline.model.CustomerTotal;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.service.CustomerService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 客户 发货
 * 
 */
public class CustomerSendCargoFragment extends MainChildFragment implements XListView.IXListViewListener{

	private XListView listView;
	private DataAdapter adapter;
	/**
	 * Backing list shared by reference with the adapter; UIUtil.addItem receives it after every
	 * response, and getView reads from it.
	 */
	private List<CustomerInfo> customerInfos = new ArrayList<CustomerInfo>();
	/**
	 * Rebuilt on every response, so it holds only the rows of the page just received.
	 */
	private List<CustomerInfo> customerInfosTemp;
	/**
	 * One-based page number sent with each request; onRefresh resets it and onLoadMore advances
	 * it.
	 */
	private int page;
	public static final String CUSTOMER_INFO = "CustomerInfoModifyAct";
	private static final String TAG = "CustomerSendCargoFragment";
	/**
	 * 排序枚举
	 */
	public CustomerOrderByType sortType = CustomerOrderByType.TradeTimeDesc;
	
	/** 客户个数 */
	private long total = 0;

	@Override
	public void onSelected() {
		MobclickAgent.onEvent(getActivity(), "customer_send");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.customer_send_cargo_fragment, container, false);
		
		initView(view);
		
		return view;
	}
	
	/**
	 * The adapter is bound to customerInfos before onRefresh, and listView is assigned first
	 * because the response callback hands it to UIUtil.addItem.
	 */
	private void initView(View view){
		listView = (XListView) view.findViewById(R.id.listView);
		
		listView.setAdapter(new DataAdapter(null));
		listView.setXListViewListener(this);
		adapter = new DataAdapter(customerInfos);
		listView.setAdapter(adapter);
		
		onRefresh();
	}
	/**
	 * Sends nothing unless RoleManager.allowApiQuest passes; any exception while building or
	 * running the request is printed and shown as a toast.
	 */
	private void loadData(){
		try {
			if (RoleManager.allowApiQuest(getActivity(), getClass().getName())) {
				//第一次加载的数据来自缓存，优先加载
				getRpcTaskManager()
						.enableErrToast(true)
						.enableProgress(false)
						.addOperation(
								new RpcInvokeOperation<Paginator<CustomerTotal>>()
								.setService(CustomerService.class)
								.setMethod("search")
								.setParams(
										UserCache.getUserId(), 
										null,
										null, 
										sortType,
										page,30L)
								.setCache(App.getInstance().getCache(), 86400)
								.setCallback(
										new UICallBack<Paginator<CustomerTotal>>() {

											// Cached results are shown only for the first page, so
											// a refresh displays data at once; for later pages the
											// cache hit is ignored.
											@Override
											public void onGetCache(
													Object result) {
												// 第一页，从缓存加载数据
												if(page == 1){
													onTaskSucceed((Paginator<CustomerTotal>) result);
												}
											}

											@Override
											public void onTaskSucceed(
													Paginator<CustomerTotal> result) {
												customerInfosTemp = new ArrayList<CustomerInfo>();
												if (result != null) {
													if(result.getTotalCount() != null){
														total = result.getTotalCount();
													}
													if(result.getRecords() != null && result.getRecords().size() > 0){
														List<CustomerTotal> customerCompanyList = result.getRecords();
														if( customerCompanyList!= null){
															int i = 0;
															for (CustomerTotal customData : customerCompanyList) {
																CustomerInfo customerInfo = new CustomerInfo();
																customerInfo.customData = customData;
																// Only the first row of page 1 starts expanded, and
																// only while customerInfos is still empty, as on the
																// first load.
																if(page == 1 && i == 0 &&
																	customerInfos.size() == 0){
																	customerInfo.isExpane = true;
																}else{
																	customerInfo.isExpane = false;
																}
																
																customerInfosTemp.add(customerInfo);
																i++;
															}
															
														}
														
														// Updates tab 1 of the parent with the server total,
														// e.g. a total of 57 gives "客户(57)"; this runs only
														// when records came back.
														if(getParentFragment() instanceof CircleFragment){
															((CircleFragment)getParentFragment()).setTabTitle(1, "客户("+total+")");
														}
													}
													
												}
												// UIUtil.addItem receives the page, both lists and
												// the total, and runs even when the response was
												// null, with an empty temp list.
												UIUtil.addItem(listView, adapter, page, customerInfos, customerInfosTemp, total);
												// If page 3 returns no rows, page drops back to 2,
												// so the next onLoadMore requests page 3 again
												// instead of skipping ahead.
												if(customerInfosTemp.size() == 0 && page > 1){
													page--;
												}
											}
										})).execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
			App.showToast("操作失败，请重试");
		}
	}
	
	/**
	 * Consumes only message code 10000 carrying a Search object; any other code returns false.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			boolean result = false;
			switch (msg.what) {
			case 10000:
				result = true;
				if(msg.obj != null && msg.obj instanceof Search){
					Search search = (Search)msg.obj;

					precessData(search);
				}
				break;
			}
			return result;
		}
	});
	
	/**
	 * On success it converts records the same way as loadData. On failure it shows the failure
	 * reason and still calls addItem with an empty temp list.
	 */
	private void precessData(Search search){
		customerInfosTemp = new ArrayList<CustomerInfo>();
		
		if(search.isOperationSuccess()){
			if(search.paginator!= null){
				if(search.paginator.getTotalCount() != null){
					total = search.paginator.getTotalCount();
				}
				if(search.paginator.getRecords() != null && search.paginator.getRecords().size() > 0){
					List<CustomerTotal> customerCompanyList = search.paginator.getRecords();
					if( customerCompanyList!= null){
						int i = 0;
						for (CustomerTotal customData : customerCompanyList) {
							CustomerInfo customerInfo = new CustomerInfo();
							customerInfo.customData = customData;
							if(page == 1 && i == 0 &&
								customerInfos.size() == 0){
								customerInfo.isExpane = true;
							}else{
								customerInfo.isExpane = false;
							}
							
							customerInfosTemp.add(customerInfo);
							i++;
						}
						
					}

					// Here the tab title uses the number of records in this response, not the
					// server total.
					if(getParentFragment() instanceof CircleFragment){
						((CircleFragment)getParentFragment()).setTabTitle(1, "客户("+search.paginator.getRecords().size()+")");
					}
					
				}
			}
		}else{
			App.showToast(search.GetFailReason());
		}
		
		UIUtil.addItem(listView, adapter, page, customerInfos, customerInfosTemp, total);
		
		if(customerInfosTemp.size() == 0 && page > 1){
			page--;
		}
	}
	
	/**
	 * The refresh time is stamped only once listView exists.
	 */
	@Override
	public void onRefresh() {
		page = 1;
		loadData();
		if(listView!= null){
			listView.setRefreshTime(DateTimeHelper.getYMDHM(new Date()));
		}
		
	}

	@Override
	public void onLoadMore() {
		page++;
		loadData();
	}

	/**
	 * Keeps a reference to the list it is given, so changes made to customerInfos show up on the
	 * next notify. The constructor expands the first row when the list is non-empty.
	 */
	private class DataAdapter extends BaseAdapter{

		private List<CustomerInfo> datas;
		public DataAdapter(List<CustomerInfo> datas){
			this.datas = datas;
			if(datas != null && datas.size() > 0){
				datas.get(0).isExpane = true;
			}
		}
		@Override
		public int getCount() {
			// A null list counts as zero rows, so the list view shows nothing.
			return datas != null? datas.size():0;
		}

		@Override
		public Object getItem(int position) {
			return datas != null? datas.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id; ids are not stable across inserts.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A recycled row reuses the ViewHolder stored in its tag and skips the findViewById
			// lookups.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(R.layout.customer_list_item, parent, false);
				holder.tvCustomerName = (TextView) convertView.findViewById(R.id.tvCustomerName);
				//票数
				holder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
				//交易日期
				holder.tvLastTradeTime = (TextView) convertView.findViewById(R.id.tvLastTradeTime);
				//交易金额
				holder.tvTradeAmount = (TextView) convertView.findViewById(R.id.tvTradeAmount);
				
				holder.expandPanel =  (ViewGroup) convertView.findViewById(R.id.expandPanel);
				
				holder.layDetail = (ViewGroup)convertView.findViewById(R.id.layDetail);
				holder.layCheckAccount = (ViewGroup)convertView.findViewById(R.id.layCheckAccount);
				holder.layCall = (ViewGroup)convertView.findViewById(R.id.layCall);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Final so the click listeners below capture this row's item.
			final CustomerInfo item = datas.get(position);
			if(item.customData != null && 
				item.customData.getCustomer() != null &&
				item.customData.getCustomer().getName() != null){
				holder.tvCustomerName.setText(item.customData.getCustomer().getName());
			}else{
				holder.tvCustomerName.setText("");
			}
			
			// Freight is added up from the consignee and shipper totals; a null total counts as 0.
			Long tradeAmount = 0L;
			if(item.customData != null){
				tradeAmount = LongUtil.zeroIfNull(item.customData.getConsigneeFreightTotal())+
						LongUtil.zeroIfNull(item.customData.getShipperFreightTotal());
			}
			// Ticket count adds consignee and shipper tickets, null counting as 0; e.g. 3 and 5
			// show as "8票".
			Long ticketCountLong = 0L;
			if(item.customData != null){
				ticketCountLong = LongUtil.zeroIfNull(item.customData.getConsigneeTicketTotal())+
						LongUtil.zeroIfNull(item.customData.getShipperTicketTotal());
			}
			//运费合计：
			holder.tvTradeAmount.setText(UnitTransformUtil.cent2unit(tradeAmount) + "元");
			//开单量：
			holder.tvInfo.setText(ticketCountLong + "票");
			// The date line is cleared when there is no last trade time, so a recycled row does
			// not keep old text.
			if(item.customData != null && item.customData.getLastTradeTime() != null){
				holder.tvLastTradeTime.setText("最后交易日期：" + DateTimeHelper.getYMD(item.customData.getLastTradeTime()));
			}else{
				holder.tvLastTradeTime.setText("");
			}
			
			// Listeners are re-attached on every bind because a recycled row must act on its
			// current item.
			holder.layDetail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(getActivity(), "act_item_kh_xq");
					Intent intent = new Intent(getActivity(), CustomerDetailActivity.class);
					// Passes the customer object under CUSTOMER_INFO and its id under
					// KEY_CUSTOMER_ID.
					intent.putExtra(CustomerSendCargoFragment.CUSTOMER_INFO, item.customData.getCustomer());
					Long customerId=item.customData.getCustomer().getId();
					intent.putExtra("KEY_CUSTOMER_ID", customerId);
					startActivity(intent);
				}
			});
			holder.layCheckAccount.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(getActivity(), "act_item_kh_dz");
					Intent intent = new Intent(getActivity(), CheckAccountCustomerActivity.class);
					intent.putExtra("KEY_CUSTOMER_ID", item.customData.getCustomer().getId());
					//客户名称
					intent.putExtra("KEY_CUSTOMER_NAME", item.customData.getCustomer().getName());
					//客户companyId
					intent.putExtra("KEY_CUSTOMER_COMPANYID", item.customData.getCustomer().getId());
					startActivity(intent);
				}
			});
			holder.layCall.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(getActivity(), "act_item_kh_dh");
					// The customer's phone is passed to UIUtil.callPhone as it is.
					String mobile = item.customData.getCustomer().getPhone();
					UIUtil.callPhone(getActivity(), mobile);
				}
			});
			
			// Panel visibility is set on every bind, because a recycled view may still show the
			// previous row's state.
			if(item.isExpane){
				holder.expandPanel.setVisibility(View.VISIBLE);
			}else{
				holder.expandPanel.setVisibility(View.GONE);
			}
			
			// Collapses every row and then flips this one, so at most one panel is open; tapping
			// the open row closes them all. notifyDataSetChanged redraws the list.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					boolean expane = item.isExpane;
					for(CustomerInfo info:datas){
						info.isExpane = false;
					}
					
					item.isExpane = !expane;
					
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
		
		/**
		 * Caches the row's views in the convertView tag.
		 */
		private final class ViewHolder {
			public TextView tvCustomerName,tvInfo,tvLastTradeTime,tvTradeAmount;
			public ViewGroup layDetail,layCall,layCheckAccount,expandPanel;
		}
	}
}
