/*
 * Shows bill totals and a daily gross-profit chart for one date range and one site, or for all
 * sites. onCreate sets the range to today and takes the cached site, builds the views, and asks
 * the server for the sites the user may see. When that request succeeds, loadData sends four RPCs,
 * and each callback fills its own view. Date tabs, the custom-range dialog and the site popup
 * change the shared fields beginDate, endDate, type and mSite, then call loadData again. Tapping a
 * total, or the chart through its "control" JavaScript bridge, opens a detail screen with the
 * current range, site and tab.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.ui.views.dialog.SetStartAndEndDateDialog;
import com.drarilin.androidapp.utils.LogUtil;
import com.drarilin.androidapp.utils.ObjectCopyUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.BillProfitType;
import com.branedor.xline.enums.BillType;
import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.model.DateTotal;
import com.branedor.xline.model.LogisticsCheckTotal;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.PaginatorWithTotal;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.SubjectTotal;
import com.branedor.xline.service.BillService;
import com.branedor.xline.service.LogisticsCheckService;
import com.branedor.xline.service.LogisticsCompanyService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 账单管理
 */
@Deprecated
public class MainBillActivity extends BaseActivity {

	/**
	 * Date-range tabs. setTab highlights one of them, and onClickListener maps each to a range.
	 */
	private Button btToday, btYestoday, btWeek, btMouth, btCustomer;
	/**
	 * Selected range kind: 0 today, 1 yesterday, 2 this week, 3 this month, 4 custom. It is passed
	 * to detail screens as "tab" and decides the chart's range and bar colours in loadData.
	 */
	private int type = 0;

	private TextView tvTimes, tvRecevierTotal, tvPayTotal, tvCargoRecevierTotal, tvCargoPayTotal;
	private LinearLayout llRecevierTotal, llPayTotal, llCargoRecevierTotal, llCargoPayTotal;

	private WebView wvMaoli;// 毛利
	private WebView wvJingli;// 净利

	/**
	 * Creation time in milliseconds, used only by the elapsed-time log lines in the load
	 * callbacks.
	 */
	private long startTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startTime = System.currentTimeMillis();
		setContentView(R.layout.main_bill_activity);

		// Begin and end both start at the current time, so the first load covers today, matching
		// the tab that initUI highlights.
		beginDate = new Date().getTime();
		endDate = new Date().getTime();
		mSite = UserCache.getSite();
		initUI();

		// Data is not loaded here. loadData runs from the site-list callback, so the site list
		// exists before any totals are requested.
		loadSiteList();

		Log.e("test", "test 到界面加载时间=" + (System.currentTimeMillis() - startTime));
	}

	@Override
	protected void onDestroy() {
		// The popup and name list are static, so they are cleared only if this instance built the
		// current popup. A popup made by another instance survives this one's destruction.
		if (popup != null && popup == ownPopup) {
			popup.dismiss();
			popup = null;
			screenSiteNames = null;
		}
		super.onDestroy();
	}

	/**
	 * Finds the views, prepares both chart WebViews, routes every tappable view through the one
	 * onClickListener, then sets the starting tab, range label, site title button and record
	 * button.
	 */
	@SuppressLint("NewApi")
	private void initUI() {
		titleBar.setLeftText("账单管理");

		btToday = (Button) this.findViewById(R.id.btToday);
		btYestoday = (Button) this.findViewById(R.id.btYestoday);
		btWeek = (Button) this.findViewById(R.id.btWeek);
		btMouth = (Button) this.findViewById(R.id.btMouth);
		btCustomer = (Button) this.findViewById(R.id.btCustomer);
		tvTimes = (TextView) this.findViewById(R.id.tvTimes);
		tvRecevierTotal = (TextView) this.findViewById(R.id.tvRecevierTotal);
		llRecevierTotal = (LinearLayout) this.findViewById(R.id.llRecevierTotal);
		tvPayTotal = (TextView) this.findViewById(R.id.tvPayTotal);
		llPayTotal = (LinearLayout) this.findViewById(R.id.llPayTotal);
		tvCargoRecevierTotal = (TextView) this.findViewById(R.id.tvCargoRecevierTotal);
		llCargoRecevierTotal = (LinearLayout) this.findViewById(R.id.llCargoRecevierTotal);
		tvCargoPayTotal = (TextView) this.findViewById(R.id.tvCargoPayTotal);
		llCargoPayTotal = (LinearLayout) this.findViewById(R.id.llCargoPayTotal);

		wvMaoli = (WebView) this.findViewById(R.id.wvMaoli);
		// Both WebViews draw in software, use UTF-8 by default and run JavaScript, which the chart
		// pages need for doDraw and for calling back through "control".
		wvMaoli.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		wvMaoli.getSettings().setDefaultTextEncodingName("UTF-8");
		wvMaoli.getSettings().setJavaScriptEnabled(true);
		wvMaoli.addJavascriptInterface(new MaoliJS(), "control");

		wvJingli = (WebView) this.findViewById(R.id.wvJingli);
		// The net-profit WebView starts hidden, and loadData never loads a page into it.
		wvJingli.setVisibility(View.GONE);
		wvJingli.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		wvJingli.getSettings().setDefaultTextEncodingName("UTF-8");
		wvJingli.getSettings().setJavaScriptEnabled(true);
		wvJingli.addJavascriptInterface(new JingliJS(), "control");

		// 绑定事件
		btToday.setOnClickListener(onClickListener);
		btYestoday.setOnClickListener(onClickListener);
		btWeek.setOnClickListener(onClickListener);
		btMouth.setOnClickListener(onClickListener);
		btCustomer.setOnClickListener(onClickListener);
		llCargoPayTotal.setOnClickListener(onClickListener);
		llCargoRecevierTotal.setOnClickListener(onClickListener);
		llPayTotal.setOnClickListener(onClickListener);
		llRecevierTotal.setOnClickListener(onClickListener);

		wvMaoli.setOnClickListener(onClickListener);
		wvJingli.setOnClickListener(onClickListener);

		// Highlights "today" to match the range set in onCreate without triggering a load.
		setTab(R.id.btToday);
		setDateValue();
		initTitleSiteSelect(mSite, titleViewListener);
		addRecordBill();
	}

	/**
	 * 记账
	 */
	private void addRecordBill() {
		// Adds a plain white-text button to the right of the title bar that opens AddBillActivity.
		// Background resource 0 removes the button's default background.
		Button btn = new Button(titleBar.getContext());
		btn.setText(App.getInstance().getString(R.string.btntext_bill_recording));
		btn.setBackgroundResource(0);
		btn.setTextColor(Color.WHITE);
		titleBar.getRight().addUnknownAction(btn);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainBillActivity.this, AddBillActivity.class));
			}
		});
	}

	/**
	 * Writes both ends of the range as Chinese-format year-month-day text, e.g. the same day twice
	 * for the today tab.
	 */
	private void setDateValue() {
		tvTimes.setText(DateTimeHelper.getYMD_CN(new Date(beginDate)) + " 至  " + DateTimeHelper.getYMD_CN(new Date(endDate)));
	}

	/**
	 * 时间筛选绑定点击
	 * 
	 * @param id
	 */
	private void setTab(int id) {
		// Resets all five tabs to the unselected look, then highlights the one whose id matches.
		// Any other id leaves none highlighted.
		btToday.setBackgroundResource(R.drawable.bg_erjidaohang);
		btToday.setTextColor(App.getInstance().getResources().getColor(R.color.darkgrey));
		btYestoday.setBackgroundResource(R.drawable.bg_erjidaohang);
		btYestoday.setTextColor(App.getInstance().getResources().getColor(R.color.darkgrey));
		btWeek.setBackgroundResource(R.drawable.bg_erjidaohang);
		btWeek.setTextColor(App.getInstance().getResources().getColor(R.color.darkgrey));
		btMouth.setBackgroundResource(R.drawable.bg_erjidaohang);
		btMouth.setTextColor(App.getInstance().getResources().getColor(R.color.darkgrey));
		btCustomer.setBackgroundResource(R.drawable.bg_erjidaohang);
		btCustomer.setTextColor(App.getInstance().getResources().getColor(R.color.darkgrey));

		switch (id) {
		case R.id.btToday:
			btToday.setBackgroundResource(R.drawable.control_focuse);
			btToday.setTextColor(App.getInstance().getResources().getColor(R.color.black));
			break;
		case R.id.btYestoday:
			btYestoday.setBackgroundResource(R.drawable.control_focuse);
			btYestoday.setTextColor(App.getInstance().getResources().getColor(R.color.black));
			break;
		case R.id.btWeek:
			btWeek.setBackgroundResource(R.drawable.control_focuse);
			btWeek.setTextColor(App.getInstance().getResources().getColor(R.color.black));
			break;
		case R.id.btMouth:
			btMouth.setBackgroundResource(R.drawable.control_focuse);
			btMouth.setTextColor(App.getInstance().getResources().getColor(R.color.black));
			break;
		case R.id.btCustomer:
			btCustomer.setBackgroundResource(R.drawable.control_focuse);
			btCustomer.setTextColor(App.getInstance().getResources().getColor(R.color.black));
			break;

		default:
			break;
		}
	}

	/**
	 * Custom-range dialog, made fresh on each custom-tab tap with the current range as its
	 * starting values.
	 */
	private SetStartAndEndDateDialog dialog;
	/**
	 * Shared handler for tabs, total rows and chart views. Tab cases change type and the range and
	 * then fall through to refresh the label, highlight and data. Custom and detail cases return
	 * early.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {

			switch (v.getId()) {
			case R.id.btToday:
				type = 0;
				beginDate = new Date().getTime();
				endDate = new Date().getTime();
				break;
			case R.id.btYestoday:
				type = 1;
				// Both ends are yesterday's date, so the range covers one day, as with today.
				beginDate = DateTimeHelper.getYesterdayDate(new Date().getTime()).getTime();
				endDate = DateTimeHelper.getYesterdayDate(new Date().getTime()).getTime();
				break;
			case R.id.btWeek:
				type = 2;
				// This week runs from the week's first day, as DateTimeHelper computes it, up to
				// now. The month case does the same from the first day of the month.
				beginDate = DateTimeHelper.getNowWeekBegin().getTime();
				endDate = new Date().getTime();
				break;
			case R.id.btMouth:
				type = 3;
				beginDate = DateTimeHelper.getMonthFirstDay().getTime();
				endDate = new Date().getTime();
				break;
			case R.id.btCustomer:
				type = 4;
				dialog = new SetStartAndEndDateDialog(MainBillActivity.this, timeSetListener, new Date(beginDate),
						new Date(endDate));
				dialog.show();
				// Returns before refreshing, so the highlight and reload happen only in
				// timeSetListener.onSubmit.
				return;

			// Each detail screen gets the range as milliseconds, the selected Site (may be null),
			// the tab kind and the site list as Gson JSON.
			case R.id.llRecevierTotal:// 应收
				startActivity(new Intent(MainBillActivity.this, IncomeActivity.class)
						.putExtra("BEGINDATE", beginDate)
						.putExtra("ENDDATE", endDate)
						.putExtra("SITE", mSite)
						.putExtra("tab", type)
						.putExtra("SITELIST", new Gson().toJson(mSites))
						);
				return;
			case R.id.llPayTotal:// 应付
				startActivity(new Intent(MainBillActivity.this, PayActivity.class)
						.putExtra("BEGINDATE", beginDate)
						.putExtra("ENDDATE", endDate)
						.putExtra("SITE", mSite)
						.putExtra("tab", type)
						.putExtra("SITELIST", new Gson().toJson(mSites))
						);
				return;
			case R.id.llCargoRecevierTotal:// 货物待收
				startActivity(new Intent(MainBillActivity.this, PayGoodsActivity.class)
						.putExtra("BEGINDATE", beginDate)
						.putExtra("ENDDATE", endDate)
						.putExtra("SITE", mSite)
						.putExtra("tab", type)
						.putExtra("SITELIST", new Gson().toJson(mSites))
						);
				return;
			case R.id.llCargoPayTotal:// 货物待支付
				// The cargo-payable row opens the same activity with the same extras as the
				// cargo-receivable row.
				startActivity(new Intent(MainBillActivity.this, PayGoodsActivity.class)
						.putExtra("BEGINDATE", beginDate)
						.putExtra("ENDDATE", endDate)
						.putExtra("SITE", mSite)
						.putExtra("tab", type)
						.putExtra("SITELIST", new Gson().toJson(mSites))
						);
				return;
			case R.id.wvMaoli:// 毛利
				// The profit screens get range, site and tab but no site list. The MaoliJS and
				// JingliJS bridges also reach these cases.
				startActivity(new Intent(MainBillActivity.this, GrossProfitActivity.class)
						.putExtra("BEGINDATE", beginDate)
						.putExtra("ENDDATE", endDate)
						.putExtra("SITE", mSite)
						.putExtra("tab", type)
						);
				return;
			case R.id.wvJingli:// 净利
				startActivity(new Intent(MainBillActivity.this, NetProfitActivity.class)
						.putExtra("BEGINDATE", beginDate)
						.putExtra("ENDDATE", endDate)
						.putExtra("SITE", mSite)
						.putExtra("tab", type)
						);
				return;

			default:
				break;
			}

			setDateValue();
			setTab(v.getId());
			loadData();
		}
	};

	/**
	 * Range bounds as epoch milliseconds. Both are set in onCreate before initUI, so later code
	 * never sees them null.
	 */
	protected Long beginDate;

	protected Long endDate;

	/**
	 * Receives the custom range from the dialog. Submitting stores it, highlights the custom tab
	 * and reloads. Cancelling leaves the range and data unchanged.
	 */
	private SetStartAndEndDateDialog.TimeSetListener timeSetListener = new SetStartAndEndDateDialog.TimeSetListener() {

		@Override
		public void onSubmit(Date startDate_, Date endDate_) {
			beginDate = startDate_.getTime();
			endDate = endDate_.getTime();

			setDateValue();
			setTab(btCustomer.getId());
			loadData();
		}

		@Override
		public void onCancle() {
		}
	};

	/**
	 * 站点筛选列表
	 */
	public static String[] screenSiteNames;
	/**
	 * Static, so the popup and the name list are shared between instances; the instance that
	 * built them clears them when it is destroyed.
	 */
	public static PopMenu popup;

	/**
	 * The popup this instance created, compared with the static popup in onDestroy to decide who
	 * clears it.
	 */
	private PopMenu ownPopup;

	/**
	 * A position maps straight to mSites, because screenSiteNames was filled from mSites in the
	 * same order. A position past the list end is ignored.
	 */
	private AdapterView.OnItemClickListener screenSelectListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

			// 位置超出网点列表时忽略
			if (mSites != null && position >= mSites.size())
				return;
			mSite = mSites.get(position);
			popup.dismiss();
			// Rebuilds the title text so it shows the chosen site's name before the data reloads.
			initTitleSiteSelect(mSite, titleViewListener);

			loadData();
		}
	};

	/**
	 * Sets the title-bar site button's label and click handler. The label is the current site's
	 * name with a ▼ marker. With no site, it is the all-sites label for users with role id 1, else
	 * the cached site's name, else a plain label.
	 */
	protected void initTitleSiteSelect(Site currentSite, View.OnClickListener onClick) {
		StringBuffer sb = new StringBuffer();
		if (currentSite != null) {
			sb.append(currentSite.getName() + "▼");
		} else {
			if (UserCache.hasRoleId(1L)) {
				sb.append("全部网点▼");

			} else if (UserCache.hasSite()) {
				UserCache.getSite();
				sb.append(UserCache.getSite().getName() + "▼");
			} else {
				sb.append("当前站点");
			}
		}

		try {
			// Reuses the right-side action view with id 31 if it exists, so repeat calls update
			// one button instead of adding more.
			this.titleSiteView = (Button) titleBar.getRight().getActionView(31);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.sendLog(e);
		}
		if (this.titleSiteView == null) {
			try {
				this.titleSiteView = (Button) titleBar.addRightText(sb.toString());
			} catch (Exception e) {
				// If no title button can be added, the activity closes, because site selection has
				// nowhere to live.
				this.finish();
				return;
			}
		}

		if (sb == null || this.titleSiteView == null)

			return;

		this.titleSiteView.setText(sb.toString());
		this.titleSiteView.setOnClickListener(onClick);
	}

	/**
	 * 站点点击事件
	 */
	private View.OnClickListener titleViewListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// An empty or missing name list means there is nothing to choose, e.g. a user with one
			// permitted site and no role id 1, so the tap does nothing.
			if (screenSiteNames == null || screenSiteNames.length == 0) {
				return;
			}
			// If the site list has not built a popup yet, an empty one is made here and recorded
			// as owned, so onDestroy can clear it.
			if (popup == null) {
				popup = new PopMenu(MainBillActivity.this);
				ownPopup = popup;

			}
			popup.showAsDropDownForBelow(v);
		}

	};

	/**
	 * Selected site. Null, or id 0 for the synthetic all-sites entry, means no site filter in
	 * loadData.
	 */
	private Site mSite;

	private Button titleSiteView;

	/**
	 * Permitted sites from the server, plus the synthetic all-sites entry for users with role id
	 * 1.
	 */
	private List<Site> mSites;

	/**
	 * Asks LogisticsCompanyService for the sites the user may see, with error toasts on. On
	 * success it builds the site names and popup, then calls loadData even when the list is empty.
	 */
	private void loadSiteList() {
		this.getRpcTaskManager().enableErrToast(true).addOperation(new RpcInvokeOperation<List<Site>>().setService(LogisticsCompanyService.class).setMethod("queryPermissionSiteList")
				.setParams(UserCache.getUserId()).setCallback(new UICallBack<List<Site>>() {

					@Override
					public void onTaskSucceed(List<Site> result) {
						if (result != null && !result.isEmpty()) {
							// 有该角色时可选择全部网点
							if (UserCache.hasRoleId(1l)) {
								// The synthetic entry has id 0 and goes at the end, so loadData
								// treats picking it as no site filter.
								Site site = new Site();
								site.setId(0L);
								site.setName("全部网点");
								result.add(site);
							}
							mSites = result;
							screenSiteNames = null;
							if (null != mSites) {
								// A name list is made only when there are at least two sites to
								// choose from. One site gives null here, which becomes an empty
								// array below.
								if (mSites.size() > 1) {
									screenSiteNames = new String[mSites.size()];
									for (int i = 0; i < mSites.size(); i++) {
										screenSiteNames[i] = mSites.get(i).getName();
									}
								} else {
									screenSiteNames = null;
								}
							}

							// A new popup replaces any earlier one and becomes this instance's
							// own, with the selection listener wired to mSites.
							popup = new PopMenu(titleBar.getContext());
							ownPopup = popup;
							if (screenSiteNames == null) {
								screenSiteNames = new String[] {};
							}
							popup.addItems(screenSiteNames);
							popup.setOnItemClickListener(screenSelectListener);
						}

						Log.e("test", "test 到网点加载时间=" + (System.currentTimeMillis() - startTime));
						loadData();

					}
				})).execute();
	}

	/**
	 * Chart points, reused across loads and cleared before each fill. jingList is never filled in
	 * this class.
	 */
	private List<ItemObj> maoList, jingList;

	/**
	 * Builds one filter and starts four independent RPCs. There are two bill-view totals (income
	 * and expenditure), one cargo check that fills two views, and one daily gross-profit series
	 * for the chart. They can finish in any order.
	 */
	private void loadData() {
		CommonCondition condition = new CommonCondition();
		// A site id above zero filters by site. A null site or the id-0 all-sites entry sends
		// null.
		if (mSite != null && mSite.getId() > 0) {
			condition.setSiteId(mSite.getId());
		} else {
			condition.setSiteId(null);
		}
		condition.setFromDate(DateTimeHelper.getDate(beginDate));
		condition.setToDate(DateTimeHelper.getDate(endDate));

		// 应收
		this.getRpcTaskManager().enableProgress(true).addOperation(new RpcInvokeOperation<PaginatorWithTotal<SubjectTotal>>().setService(BillService.class)
				.setMethod("searchCloseSiteBillView").setParams(UserCache.getUserId(), BillType.Income, condition)
				.setCallback(new UICallBack<PaginatorWithTotal<SubjectTotal>>() {

					@Override
					public void onTaskFailure(String failReason) {
						// On failure the total shows "0" before the base handler runs, so an old
						// value from a previous range never stays on screen.
						tvRecevierTotal.setText("0");
						super.onTaskFailure(failReason);
					}

					@Override
					public void onTaskSucceed(PaginatorWithTotal<SubjectTotal> result) {
						if (result != null) {
							// Shows the bill view's close total. A null close value counts as
							// zero, and a null result shows "0".
							tvRecevierTotal.setText(UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(result.getClose())));
						} else {
							tvRecevierTotal.setText("0");
						}
						Log.e("test", "test 到应收加载时间=" + (System.currentTimeMillis() - startTime));
					}

				})).execute();
		// 应付
		this.getRpcTaskManager().enableProgress(true).addOperation(new RpcInvokeOperation<PaginatorWithTotal<SubjectTotal>>().setService(BillService.class)
				.setMethod("searchCloseSiteBillView").setParams(UserCache.getUserId(), BillType.Expenditure, condition)
				.setCallback(new UICallBack<PaginatorWithTotal<SubjectTotal>>() {

					@Override
					public void onTaskFailure(String failReason) {
						tvPayTotal.setText("0");
						super.onTaskFailure(failReason);
					}

					@Override
					public void onTaskSucceed(PaginatorWithTotal<SubjectTotal> result) {
						if (result != null) {
							tvPayTotal.setText(UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(result.getClose())));
						} else {
							tvPayTotal.setText("0");
						}
						Log.e("test", "test 到应付加载时间=" + (System.currentTimeMillis() - startTime));
					}
				})).execute();
		// 货款
		this.getRpcTaskManager().enableProgress(true).addOperation(new RpcInvokeOperation<LogisticsCheckTotal>().setService(LogisticsCheckService.class)
				.setMethod("checkCustomerPayForCargo").setParams(UserCache.getUserId(), null, condition).setCallback(new UICallBack<LogisticsCheckTotal>() {

					@Override
					public void onTaskFailure(String failReason) {
						tvCargoRecevierTotal.setText("0");
						tvCargoPayTotal.setText("0");
						super.onTaskFailure(failReason);
					}

					@Override
					public void onTaskSucceed(LogisticsCheckTotal result) {
						if (result != null) {
							// Each cargo figure is the sum of its open and close amounts. For
							// example, open receivable 1500 plus close receivable 500 gives 2000
							// before conversion.
							tvCargoRecevierTotal.setText(UnitTransformUtil.cent2unit(result.getOpenReceivable() + result.getCloseReceivable()));
							tvCargoPayTotal.setText(UnitTransformUtil.cent2unit(result.getOpenPayable() + result.getClosePayable()));
						} else {
							tvCargoRecevierTotal.setText("0");
							tvCargoPayTotal.setText("0");
						}
						Log.e("test", "test 到货款加载时间=" + (System.currentTimeMillis() - startTime));
					}
				})).execute();

		 // The chart needs different dates. Copying the condition leaves the object already handed
		 // to the three total queries unchanged.
		 CommonCondition tempCondition = (CommonCondition) ObjectCopyUtil.copy(condition);
		 Date tempStartDate , tempEndDate;
		 // For today and yesterday the chart spans yesterday through today, so it shows two days
		 // with the selected one highlighted. Other tabs chart the selected range.
		 if(type==0 || type==1){
			 tempStartDate = DateTimeHelper.getYesterdayDate(new Date().getTime());
			 tempEndDate = new Date();
		 }else{
			 tempStartDate = new Date(beginDate);
			 tempEndDate = new Date(endDate);
		 }
		 // The chart request passes 1 and daysBetween of its range, e.g. 2 for the today or
		 // yesterday span, or 15 for a month-to-date range from the 1st to the 15th.
		 tempCondition.setFromDate(tempStartDate);
		 tempCondition.setToDate(tempEndDate);
		
		// 毛利
		 this.getRpcTaskManager().addOperation(new RpcInvokeOperation<Paginator<DateTotal>>().setService(BillService.class)
				.setMethod("countCloseSiteProfitDaily")
				.setParams(UserCache.getUserId(), BillProfitType.GrossProfit, tempCondition, 1, daysBetween(tempStartDate,tempEndDate))
				.setCallback(new UICallBack<Paginator<DateTotal>>() {

					@Override
					public void onTaskSucceed(Paginator<DateTotal> result) {
						// maoList stays a field because onPageFinished reads it when the page
						// finishes, after this callback returns.
						if (maoList == null) {
							maoList = new ArrayList<ItemObj>();
						}
						maoList.clear();
						long total = 0;
						if (result != null) {
							// Records are read from last to first, so chart points come out in the
							// reverse of the server's order. The total sums every record.
							for (int i = result.getRecords().size() -1; i >= 0; i--) {
								DateTotal item = result.getRecords().get(i);
								total += item.getTotal();
								// Each point gets a month-day label and the converted amount
								// parsed as a double. It is highlighted when the tab is today and
								// the weekday is today's, or the tab is yesterday and the weekday
								// is yesterday's, or the tab is week, month or custom. Other
								// points are grey (#cccccc).
								maoList.add(new ItemObj(DateTimeHelper.getMD(item.getDate()), Double.parseDouble(UnitTransformUtil.cent2unit(item.getTotal())),
										(((item.getDate().getDay() == new Date().getDay()) && type == 0) || (item.getDate().getDay() == DateTimeHelper
												.getYesterdayDate(new Date().getTime()).getDay()) && type == 1) || (type != 1 && type != 0) ? "#fdd574"
										: "#cccccc"));
							}
						}
						// More than seven points use the line chart and up to seven use the bar
						// chart. Today's two points get bars, and a ten-day range gets a line.
						if(maoList.size() > 7){
							wvMaoli.loadUrl("file:///android_asset/html5/report/line.html");
						}else{
							wvMaoli.loadUrl("file:///android_asset/html5/report/bar.html");
						}
						final long total_ = total;
						// Drawing waits for onPageFinished so the page's doDraw function exists. A
						// new client on each load carries this load's total.
						wvMaoli.setWebViewClient(new WebViewClient() {

							@Override
							public void onPageFinished(WebView view, String url) {
								// Calls doDraw with the title and total, the WebView's current
								// width and height in px, and maoList as Gson JSON, all as
								// JavaScript string arguments.
								wvMaoli.loadUrl("javascript:doDraw('毛利  共￥" + UnitTransformUtil.cent2unit(total_) + "','" + view.getWidth()
										+ "px','" + view.getHeight() + "px','" + new Gson().toJson(maoList).toString() + "')");
								super.onPageFinished(view, url);
							}
						});
						Log.e("test", "test 到毛利加载时间=" + (System.currentTimeMillis() - startTime));
					}
				})).execute();
	}

	/**
	 * Exposed to the gross-profit page as "control". Its startActivity acts like a tap on that
	 * WebView and opens GrossProfitActivity.
	 */
	class MaoliJS {
		@JavascriptInterface
		public void startActivity() {
			onClickListener.onClick(wvMaoli);
		}
	}

	/**
	 * Exposed as "control" to the hidden net-profit WebView. It routes to the NetProfitActivity
	 * case.
	 */
	class JingliJS {
		@JavascriptInterface
		public void startActivity() {
			onClickListener.onClick(wvJingli);
		}
	}

	/**
	 * One chart point. Gson writes its public fields name, value and color into the JSON passed to
	 * doDraw.
	 */
	class ItemObj {
		public String name;
		public double value;
		public String color;

		public ItemObj(String n, double v, String colorVal) {
			name = n;
			value = v;
			color = colorVal;
		}
	}

	/** 
	 * 传入两个时间，获取这两个时间的相差天数，包括第一天和最后一天。
	 * @param smdate 较小的时间
	 * @param bdate  较大的时间
	 * @return 相差天数
	 */
	public static int daysBetween(Date smdate, Date bdate) {
		// Stays 0 if parsing fails, so the method then returns 1.
		long between_days = 0;
		try {
			// Formatting to year-month-day and parsing back drops the time of day, so 23:00
			// yesterday and 01:00 today are one day apart.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = sdf.parse(sdf.format(smdate));
			Date date1 = sdf.parse(sdf.format(bdate));
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			long time1 = cal.getTimeInMillis();
			cal.setTime(date1);
			long time2 = cal.getTimeInMillis();
			// Both dates were cut to midnight by formatting and reparsing them, so this counts
			// whole calendar days. A daylight-saving shift can make one day short of 24 hours, so
			// the quotient is rounded rather than truncated.
			between_days = Math.round((time2 - time1) / (1000.0 * 3600 * 24));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Adding one counts both end days: the same day gives 1, and yesterday to today gives 2.
		return Integer.parseInt(String.valueOf(between_days + 1));
	}
	
}
