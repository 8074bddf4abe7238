/*
 * Lists unpaid-payable tickets page by page for a date range and a from/to route, and opens either
 * a summary or a per-ticket breakdown. Each page request and each jump builds a fresh
 * StatisticalReportCondition from the current picker and route selection, so the filter is never
 * cached. Changing either selector calls onRefresh to reload. A lazily built "管理" menu opens the
 * statistics screen for the whole range or starts an export with the same condition. Paging is
 * driven by XListViewActivity, which calls loadListData and getList.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.view.View;
import android.widget.AdapterView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.XListViewActivity;
import com.drarilin.androidapp.ui.main.bill.adapter.NoPayStatisticsAdapter;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.ui.views.customview.FromToLayout.FromToLayout;
import com.drarilin.androidapp.ui.views.customview.FromToLayout.SiteFromToLayout;
import com.drarilin.androidapp.utils.HelpUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.model.OpenPayableTicket;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.StatisticalReportCondition;

import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 未付账款统计单票List界面
 */
@EActivity(R.layout.no_pay_statistics_layout)
public class NoPayStatisticsListActivity extends XListViewActivity<Paginator<OpenPayableTicket>, OpenPayableTicket> {

	/**
	 * 选择时间显示
	 */
	@ViewById
	ChoiceTimeForButtonLayout choice_time;
	
	/**
	 * 出发地，目的地选择
	 */
	@ViewById
	SiteFromToLayout siteFromTo;
	
	@ViewById
	XListView listView;
	private NoPayStatisticsAdapter noPayStatisticsAdapter = null;
	
	/**
	 * 管理菜单
	 */
	private PopMenu manageMenu;

	@AfterViews
	void afterInjectView() {
		// Sets the picker's starting range before the listener below is attached.
		choice_time.initIntervalOfWeek();
		
		choice_time.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
			
			@Override
			public void onPeriodSet(Date startDate, Date endDate) {
				onRefresh();
			}
		});
		
		noPayStatisticsAdapter = new NoPayStatisticsAdapter(this);
		// Hands the list and adapter to the base class, which then pages through loadListData.
		initXlistViewParams(listView, noPayStatisticsAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The null check skips rows that carry no ticket.
				OpenPayableTicket ticket = (OpenPayableTicket)adapterView.getItemAtPosition(position);
				//跳转到单票统计界面
				if(ticket != null){
					StatisticalReportCondition condition = getStatisticalReportCondition();
					// Start and end both take the ticket's create time, so the detail screen
					// reports on that single point in time. Its caption holds one date, as in
					// "<date> A->B".
					condition.setStartTime(ticket.getCreateTime());
					condition.setEndTime(ticket.getCreateTime());
					
					StringBuilder sb = new StringBuilder();
					sb.append(DateTimeHelper.getYMD(condition.getStartTime())).append(" ");
					Site fromSite = condition.getFromSite();
					// Either site may be unselected; a missing from-site also drops the arrow,
					// leaving only the to-site name after the date.
					if(fromSite != null){
						sb.append(fromSite.getName()).append("->");
					}
					Site toSite = condition.getToSite();
					if(toSite != null){
						sb.append(toSite.getName());
					}
					String conditionStr = sb.toString();
					NoPayStatisticsDetailActivity_.intent(NoPayStatisticsListActivity.this).conditionStr(conditionStr).condition(condition).start();
				}
			}
		});
		
		siteFromTo.setOnLayoutChangeListener(new FromToLayout.OnLayoutChangeListener() {
			
			@Override
			public void onSelectChange(Object fromItem, Object toItem) {
				ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_unpaidAccounts_selectLine");
				onRefresh();
			}
		});
		initTitleBar();
	}
	
	private void initTitleBar(){
		// Adds the "管理" text button, whose taps go to rightTextClick.
		getTitleBar().addRightText("管理").setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				rightTextClick(view);
			}
		});
	}

	
	/**
	 * 点击右边按钮
	 */
	private void rightTextClick(View view){
		// The menu and its listener are built on the first tap and reused afterwards.
		if(manageMenu == null){
			manageMenu = new PopMenu(this);
			manageMenu.addItem("统计");
			manageMenu.addItem("导出");
			
			manageMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> paret, View view, int pos, long id) {
					// Dismisses first; each branch then uses a condition read from the selectors
					// as they are at the tap.
					manageMenu.dismiss();
					NoPayStatisticsListActivity activity = NoPayStatisticsListActivity.this;
					StatisticalReportCondition condition = getStatisticalReportCondition();
					
					switch (pos) {
					case 0:
						// 统计
						ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_unpaidAccounts_statistics");
						StringBuilder sb = new StringBuilder();
						// Caption covers the whole range as "start至end  from->to".
						sb.append(DateTimeHelper.getYMD(condition.getStartTime())).append("至");
						sb.append(DateTimeHelper.getYMD(condition.getEndTime())).append("  ");
						Site fromSite = condition.getFromSite();
						if(fromSite != null){
							sb.append(fromSite.getName()).append("->");
						}
						Site toSite = condition.getToSite();
						if(toSite != null){
							sb.append(toSite.getName());
						}
						String conditionStr = sb.toString();
						NoPayStatisticsDetailActivity_.intent(activity).conditionStr(conditionStr).condition(condition).start();
						break;

					case 1:
						// 导出
						ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_unpaidAccounts_export");
						// Exports with the same filter the list shows, then falls into default,
						// which only breaks.
						ZxrApiUtil.queryOpenPayableTicketListExport(activity, condition);
					default:
						break;
					}
				}
			});
		}
		manageMenu.showAsDropDownForBelow(view);
	}
	
	/**
	 * 获取统计参数
	 */
	private StatisticalReportCondition getStatisticalReportCondition(){
		// Each call returns a new object, so callers such as the item click can overwrite its
		// times without affecting the list or later calls.
		StatisticalReportCondition condition = new StatisticalReportCondition();
		condition.setStartTime(choice_time.getStartDate());
		condition.setEndTime(choice_time.getEndDate());
		// The selectors' items are cast to Site, so they must hold Site objects or null.
		condition.setToSite((Site)siteFromTo.getToItem());
		condition.setFromSite((Site)siteFromTo.getFromItem());
		return condition;
	}

	@Override
	protected void loadListData(long page, long pegeSize, UICallBack<Paginator<OpenPayableTicket>> callback) {
		// Because the filter is rebuilt per request, a refresh after a selector change picks up
		// the new values.
		ZxrApiUtil.queryOpenPayableTicketList(this, getStatisticalReportCondition(), page, pegeSize, callback);
	}

	@Override
	public List<OpenPayableTicket> getList(Paginator<OpenPayableTicket> data) {
		// A null page yields a null list rather than an empty one.
		if (data != null) {
			return data.getRecords();
		}
		return null;
	}

	/**
	 * Left empty; the base class handles the result.
	 */
	@Override
	protected void onTaskSucceed(Paginator<OpenPayableTicket> data) {

	}

	@Override
	protected void onTaskFailure(String message) {

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Logs entry on every resume.
		ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_unpaidAccounts_entry");
	};

	@Override
	public boolean isDisPlayHelp() {
		return true;
	}

	@Override
	public void helpOL() {
		HelpUtil.intentFinance(this);
	}
}
