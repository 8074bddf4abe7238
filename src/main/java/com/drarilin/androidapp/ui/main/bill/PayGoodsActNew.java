/*
 * Shows goods-payment totals for a date range and a site, split into receivable and payable rows.
 * onCreate reads the cached site, builds the date picker and site label, then starts a site-list
 * load and a totals load. Each date pick or site pick calls loadData again. loadData sends one
 * boss-level query when no site or the id-0 all-sites entry is chosen; otherwise it sends separate
 * customer and site queries with the site id in the condition. Responses pass through buildDatas
 * into six-row lists behind the grid adapters, and tapping a customer row opens a detail screen
 * with the current range and site.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.MyGridView;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.model.LogisticsCheckTotal;
import com.branedor.xline.model.Site;
import com.branedor.xline.service.LogisticsCheckService;
import com.branedor.xline.service.LogisticsCompanyService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PayGoodsActNew extends BaseActivity implements View.OnClickListener{
	/**
	 * Backing list for customerAdapter; it is cleared and refilled in place, so the adapter keeps
	 * the same list reference.
	 */
	private List<Cargo> customerDatas = new ArrayList<Cargo>();
	private CargoGridViewAdapter customerAdapter;
	private MyGridView customerCargoGv;
	/**
	 * Backing list for siteAdapter, refilled in place by processSiteResponse.
	 */
	private List<Cargo> siteDatas = new ArrayList<Cargo>();
	private CargoGridViewAdapter siteAdapter;
	
	/**
	 * Range bounds as epoch milliseconds; both start at the current time and are replaced together
	 * by the period picker.
	 */
	public Long beginDate;
	public Long endDate;
	
	private TextView tvSiteName;
	private TextView tvStartTime;
	private TextView tvEndTime;
	/**
	 * Selected site; null or an id of 0 selects the all-sites query in loadData.
	 */
	public Site mSite;
	/**
	 * Last permitted-site list from loadSiteList, in the same order as siteNames and the popup
	 * items.
	 */
	public List<Site> mSites;
	private String titleName;
	public CommonCondition condition;
	private PopupPeriodSetWindow periodSetter;
	/**
	 * Static, so the menu and names are shared by every instance. The instance that built the menu
	 * releases them at destroy. Each successful site-list load replaces them.
	 */
	public static PopMenu popup;
	public static String[] siteNames;
	/**
	 * This instance's own menu, compared against the static popup to tell whether this screen
	 * built it.
	 */
	private PopMenu mPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_goods_act_new);
		
		// Both bounds start at the same instant, so the first query's from and to dates come from
		// the current time.
		beginDate = new Date().getTime();
		endDate = new Date().getTime();
		mSite = UserCache.getSite();
		titleName = mSite == null ? null : mSite.getName();
		
		tvStartTime = (TextView) findViewById(R.id.tvStartTime);
		tvStartTime.setText(DateTimeHelper.getYMD(new Date(beginDate)));
		tvStartTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The boolean tells the picker which end it edits: true for the start, false for
				// the end label below.
				periodSetter.showAsDropDown(v,true);
			}
		});
		tvEndTime = (TextView) findViewById(R.id.tvEndTime);
		tvEndTime.setText(DateTimeHelper.getYMD(new Date(endDate)));
		tvEndTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				periodSetter.showAsDropDown(v,false);
			}
		});
		
		tvSiteName = (TextView) findViewById(R.id.tvSiteName);
		
		customerCargoGv = (MyGridView) findViewById(R.id.customer_cargo_gv);
		customerAdapter = new CargoGridViewAdapter(this, customerDatas);
		customerCargoGv.setAdapter(customerAdapter);
		customerCargoGv.setOnItemClickListener(customerItemClickListener);
		
		siteAdapter = new CargoGridViewAdapter(this, siteDatas);
		
		// initDateView must run before either date label is tapped, because both click handlers
		// use periodSetter.
		initTitlebar();
		initDateView();
		initSiteSelect(mSite,siteOnListener);//选中站点
		// The site list and the totals load independently, so totals for the cached site can
		// arrive before the menu exists.
		loadSiteList();
		loadData();
	}
	
	// 当前选中站点，及是否有搜索权限的站点
	protected void initSiteSelect(Site currentSite, View.OnClickListener onClick) {
		// Label priority: the given site's name, then 全部网点 for role 1, then the cached site's
		// name, then a generic placeholder.
		StringBuffer sb = new StringBuffer();
		if (currentSite != null) {
			sb.append(currentSite.getName());
		} else {
			if (UserCache.hasRoleId(1L)) {
				sb.append("全部网点");
			} else if (UserCache.hasSite()) {
				UserCache.getSite();
				sb.append(UserCache.getSite().getName());
			} else {
				sb.append("当前站点");
			}
		}
		// If tvSiteName is not bound yet, neither the label nor the click listener is set.
		if (sb != null && tvSiteName != null) {
			tvSiteName.setText(sb.toString());
			tvSiteName.setOnClickListener(onClick);
		}
	}
	
	/**
	 * Seeds the picker with the current bounds. Its listener writes both bounds, updates both
	 * labels, closes the window and reloads, so one pick triggers one loadData.
	 */
	private void initDateView(){
		Calendar beginCalendar = Calendar.getInstance();
		beginCalendar.setTime(new Date(beginDate));
		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTime(new Date(endDate));
		
		periodSetter = new PopupPeriodSetWindow(this, beginCalendar, endCalendar);
		periodSetter.setPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
			@Override
			public void onPeriodSet(Date from, Date to) {
				beginDate = from.getTime();
				tvStartTime.setText(DateTimeHelper.getYMD(from));
				endDate = to.getTime();
				tvEndTime.setText(DateTimeHelper.getYMD(to));
				periodSetter.dismiss();
				loadData();
			}
		});
	}
	
	/**
	 * Opens the site menu only when names exist and this instance owns the static menu; a menu
	 * built by another live instance is left alone.
	 */
	private View.OnClickListener siteOnListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(siteNames==null || siteNames.length==0 || popup!=mPopup){
				return;
			}
			// When both the static menu and this instance's menu are null, a new menu is created
			// and owned here without addItems being called on it.
			if(popup==null){
				popup = mPopup = new PopMenu(PayGoodsActNew.this);
			}
			popup.showAsDropDownForBelow(v);
		}
	};
	
	/**
	 * The position indexes straight into mSites because the menu items were added from mSites in
	 * the same order, including the appended all-sites entry.
	 */
	private AdapterView.OnItemClickListener siteItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The bound check keeps a stale menu from indexing past a shorter list.
			if(mSites!=null && position<mSites.size()){
				mSite =mSites.get(position);
				tvSiteName.setText(mSite.getName());
				// titleName starts as the cached site name and follows each pick for the
				// detail intent.
				titleName = mSite.getName();
				popup.dismiss();
				loadData();
			}
		}
	};
	
	// 站点列表
	private void loadSiteList() {
		// Errors show a toast; on success the list, the names and the menu are all replaced.
		getRpcTaskManager()
				.enableErrToast(true)
				.addOperation(
						new RpcInvokeOperation<List<Site>>()
								.setService(LogisticsCompanyService.class)
								.setMethod("queryPermissionSiteList")
								.setParams(UserCache.getUserId())
								.setCallback(new UICallBack<List<Site>>() {
									public void onTaskSucceed(List<Site> result) {
										// A null or empty result keeps the previous list, names
										// and menu.
										if (result == null || result.isEmpty())
											return;
										// Role 1 gets a synthetic entry with id 0 at the end,
										// which loadData treats like no site. Example: one
										// permitted site plus this entry gives two items, so names
										// are built and the menu can open.
										if (UserCache
												.hasRoleId(1L)) {
											Site ss = new Site();
											ss.setId((long) 0);
											ss.setName("全部网点");
											result.add(ss);
										}
										mSites = result;
										siteNames = null;
										if (mSites != null) {
											// Names are built only for two or more entries; a
											// one-entry list ends as an empty array, and
											// siteOnListener then returns without opening the
											// menu.
											if (mSites.size() > 1) {
												siteNames = new String[mSites.size()];
												for (int i = 0; i < mSites
														.size(); i++) {
													siteNames[i] = mSites
															.get(i).getName();
												}
											} else {
												siteNames = null;
											}
										}
										// Rebuilt on every successful load and claimed by this
										// instance, so this instance's onDestroy clears the
										// statics unless a later load elsewhere replaces them.
										popup = mPopup = new PopMenu(PayGoodsActNew.this);
										if (siteNames == null) {
											siteNames = new String[] {};
										}
										popup.addItems(siteNames);
										popup.setOnItemClickListener(siteItemClickListener);
									}
								})).execute();
	}
	
	private void initTitlebar() {
		titleBar.setLeftText("货款管理");
	}
	
	@Override
	protected void onDestroy() {
		// Clears the shared statics only when this instance owns the menu, so a menu built by
		// another instance stays in place.
		if (popup != null && popup == mPopup) {
			popup = null;
			siteNames = null;
		}
		super.onDestroy();
	}
	
	
	/*--------------------- 数据部分 -----------------------*/

	public void loadData() {
		// A fresh local condition shadows the condition field, which this method leaves unchanged.
		CommonCondition condition = new CommonCondition();
		// Null bounds fall back to the current time for both ends.
		if(beginDate==null || endDate==null){
			beginDate = new Date().getTime();
			endDate = new Date().getTime();
		}
		condition.setFromDate(DateTimeHelper.getDate(beginDate));
		condition.setToDate(DateTimeHelper.getDate(endDate));
		// All-sites path: one boss query with dates only. The site grid gets all-zero rows through
		// processSiteResponse(null).
		if (mSite == null || mSite.getId().longValue()==0) {
			executeOperation(new RpcInvokeOperation<LogisticsCheckTotal>().setService(LogisticsCheckService.class)
					.setMethod("checkCustomerPayForCargoByBoss")
					.setParams(UserCache.getUserId(), null,condition.getFromDate(),condition.getToDate())
					.setCallback(new UICallBack<LogisticsCheckTotal>() {
						public void onTaskSucceed(LogisticsCheckTotal result) {
							processCustomerResponse(result);
							processSiteResponse(null);
						}
					}));
		}else{
			// Site path: two independent requests whose callbacks fill the customer and site lists
			// separately, in whichever order they finish.
			condition.setSiteId(mSite.getId());
			executeOperation(new RpcInvokeOperation<LogisticsCheckTotal>().setService(LogisticsCheckService.class)
					.setMethod("checkCustomerPayForCargo")
					.setParams(UserCache.getUserId(), null,condition)
					.setCallback(new UICallBack<LogisticsCheckTotal>() {
						public void onTaskSucceed(LogisticsCheckTotal result) {
							processCustomerResponse(result);
						}
					}));
			executeOperation(new RpcInvokeOperation<LogisticsCheckTotal>().setService(LogisticsCheckService.class)
					.setMethod("checkSitePayForCargo")
					.setParams(UserCache.getUserId(), null,condition)
					.setCallback(new UICallBack<LogisticsCheckTotal>() {
						public void onTaskSucceed(LogisticsCheckTotal result) {
							processSiteResponse(result);
						}
					}));
		}
	}
	
	/**
	 * id is the adapter's item id, sent as the search status. site_id is 0 when there is no site
	 * or no id. site_name is titleName, which is null if no site was cached or picked.
	 */
	private AdapterView.OnItemClickListener customerItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(PayGoodsActNew.this,TicketSearchPayment4CargoActivity.class);
			intent.putExtra("STARTTIME", beginDate);
			intent.putExtra("ENDTIME", endDate);
			intent.putExtra("site_id", mSite==null||mSite.getId()==null?0:mSite.getId());
			intent.putExtra("site_name", titleName);
			intent.putExtra("customer_or_site", TicketSearchPayment4CargoActivity.CUSTOMER);
			intent.putExtra("search_status", (int)id);
			startActivity(intent);
		}
	};
	
	/**
	 * Clears and refills the list instance the adapter holds, then notifies the adapter.
	 */
	private void processCustomerResponse(LogisticsCheckTotal response) {
		customerDatas.clear();
		customerDatas.addAll(buildDatas(response));
		customerAdapter.notifyDataSetChanged();
	}
	
	private void processSiteResponse(LogisticsCheckTotal response) {
		siteDatas.clear();
		siteDatas.addAll(buildDatas(response));
		siteAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putLong("STARTTIME",  beginDate);
		bundle.putLong("ENDTIME", endDate);
		v.getId();
	}
	
	/**
	 * Returns six rows in order: receivable, received, unreceived, then payable, paid, unpaid.
	 * Each total row is the sum of its two parts; for example, closed receivable 300 and open
	 * receivable 200 give a receivable of 500. A null response gives the same six rows with all
	 * totals zero.
	 */
	private List<Cargo> buildDatas(LogisticsCheckTotal response) {
		List<Cargo> result = new ArrayList<Cargo>();
		if (response == null) {
			/** 应收 **/
			Cargo cargoPayment = new Cargo();
			cargoPayment.setBillPayType(EnumCargoBillPayType.Receivable);
			/** 已收 **/
			Cargo totalAlreadyPayment = new Cargo();
			totalAlreadyPayment.setBillPayType(EnumCargoBillPayType.Received);
			totalAlreadyPayment.setTotal(0l);
			/** 未收 **/
			Cargo totalUnpaidPayment = new Cargo();
			totalUnpaidPayment.setBillPayType(EnumCargoBillPayType.Unreceived);
			totalUnpaidPayment.setTotal(0l);
			/** 目前已收款金额加未收款金额为给客户应收款金额 **/
			cargoPayment.setTotal(totalAlreadyPayment.getTotal()
					+ totalUnpaidPayment.getTotal());
			result.add(cargoPayment);
			result.add(totalAlreadyPayment);
			result.add(totalUnpaidPayment);

			/** 应付 **/
			Cargo cargoReceivable = new Cargo();
			cargoReceivable.setBillPayType(EnumCargoBillPayType.Payable);
			/** 已付 **/
			Cargo totalAlreadyReceivable = new Cargo();
			totalAlreadyReceivable.setBillPayType(EnumCargoBillPayType.Paid);
			totalAlreadyReceivable.setTotal(0l);
			/** 未付 **/
			Cargo totalUnpaidReceivable = new Cargo();
			totalUnpaidReceivable.setBillPayType(EnumCargoBillPayType.Unpaid);
			totalUnpaidReceivable.setTotal(0l);
			/** 目前已付款金额加未付款金额为给客户应付款金额 **/
			cargoReceivable.setTotal(totalAlreadyReceivable.getTotal()
					+ totalUnpaidReceivable.getTotal());
			result.add(cargoReceivable);
			result.add(totalAlreadyReceivable);
			result.add(totalUnpaidReceivable);
		} else {
			/** 应收 **/
			Cargo cargoPayment = new Cargo();
			cargoPayment.setBillPayType(EnumCargoBillPayType.Receivable);
			/** 已收 **/
			Cargo totalAlreadyPayment = new Cargo();
			totalAlreadyPayment.setBillPayType(EnumCargoBillPayType.Received);
			// Closed amounts count as received or paid, open amounts as outstanding.
			totalAlreadyPayment.setTotal(response.getCloseReceivable());
			/** 未收 **/
			Cargo totalUnpaidPayment = new Cargo();
			totalUnpaidPayment.setBillPayType(EnumCargoBillPayType.Unreceived);
			totalUnpaidPayment.setTotal(response.getOpenReceivable());
			/** 目前已收款金额加未收款金额为给客户应收款金额 **/
			cargoPayment.setTotal(totalAlreadyPayment.getTotal()
					+ totalUnpaidPayment.getTotal());
			result.add(cargoPayment);
			result.add(totalAlreadyPayment);
			result.add(totalUnpaidPayment);

			/** 应付 **/
			Cargo cargoReceivable = new Cargo();
			cargoReceivable.setBillPayType(EnumCargoBillPayType.Payable);
			/** 已付 **/
			Cargo totalAlreadyReceivable = new Cargo();
			totalAlreadyReceivable.setBillPayType(EnumCargoBillPayType.Paid);
			totalAlreadyReceivable.setTotal(response.getClosePayable());
			/** 未付 **/
			Cargo totalUnpaidReceivable = new Cargo();
			totalUnpaidReceivable.setBillPayType(EnumCargoBillPayType.Unpaid);
			totalUnpaidReceivable.setTotal(response.getOpenPayable());
			/** 目前已付款金额加未付款金额为给客户应付款金额 **/
			cargoReceivable.setTotal(totalAlreadyReceivable.getTotal()
					+ totalUnpaidReceivable.getTotal());
			result.add(cargoReceivable);
			result.add(totalAlreadyReceivable);
			result.add(totalUnpaidReceivable);
		}
		return result;
	}
	
	
}
