/*
 * Shows a paged list of close bills filtered by source site, selected operators and a date range,
 * and lets the user open statistics or an export for the same filter. firstLoad fetches the sites,
 * then the operators, and only then loads the list and makes ll_main visible. Each filter change
 * (site spinner, operator popup dismissal, period change) refreshes DataAdapter, whose loadData
 * builds its query from getCurrentCondition. That method reuses one StatisticalReportCondition
 * field and reads the spinner position as an index into sites, so the spinner and sites must come
 * from the same list.
 */
package com.drarilin.androidapp.ui.main.bill.build;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.bill.CloseReceivePayStatisticsActivity;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.ui.views.customview.FromToLayout.FromToAdapter;
import com.drarilin.androidapp.ui.views.customview.MultiSelectPopupWindow;
import com.drarilin.androidapp.utils.HelpUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.adapter.BaseXListAdapter;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.CloseBill;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.StatisticalReportCondition;

import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 统计列表
 * @ClassName: CloseReceivePayStatisticListActivity
 * @Description: 结账单统计报表
 */
@EActivity(R.layout.activity_close_receive_pay_statistic_list)
public class CloseReceivePayStatisticListActivity extends BaseActivity {
	
	@ViewById
	ChoiceTimeForButtonLayout timeLayout;
	@ViewById
	XListView listView;
	@ViewById
	Spinner sp_site;
	@ViewById
	LinearLayout ll_main;
	@ViewById
	TextView tv_select_count;
	
	
	/**
	 * Lets the spinner's first selection callback, which follows setSitesToView, pass without a
	 * reload, because firstLoad refreshes the list once the operators arrive.
	 */
	private boolean isSpFirstListen = true;
	private PopMenu manageMenu;
	private Context mContext;
	private MultiSelectPopupWindow<ChildUser> multiSelectPopupWindow;
	private FromToAdapter<Site> siteAdapter;
	private List<Site> sites;
	DataAdapter dataAdapter;


	@AfterViews
	public void afterViews(){
		mContext = this;
		getTitleBar().addRightText("管理").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu acts only while ll_main is not GONE; firstLoad makes it visible once
				// sites and operators have loaded.
				if(ll_main.getVisibility()!=View.GONE){
					rightTextOnclick(v);
				}
			}
		});
		multiSelectPopupWindow = new MultiSelectPopupWindow<ChildUser>(this){
			@Override
			public String getItemNameByData(ChildUser childUser) {
				return childUser.getUser().getName();
			}
			// Writes the number of chosen operators into the header; for example, three picks give
			// 经办人(已选3人)▼.
			public void afterPopupDataChanged() {
				ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_actualAccounts_selectOperator");
				tv_select_count.setText("经办人(已选"+multiSelectPopupWindow.getSelectedItem().size()+"人)▼");
			};
		};
		multiSelectPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.hint_left_bg));
		//人员选择消失刷新数据
		multiSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				dataAdapter.refresh();
			}
		});

		tv_select_count.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				multiSelectPopupWindow.showAt(v);
			}
		});
		timeLayout.initIntervalOfWeek();
		timeLayout.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
			@Override
			public void onPeriodSet(Date start, Date end) {
				// A new period reloads the list, and getCurrentCondition reads the dates back from
				// timeLayout.
				dataAdapter.refresh();
			}
		});
		sp_site.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The event is logged on every selection, including the first one, which skips the
				// reload.
				ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_actualAccounts_selectSite");
				if (isSpFirstListen) {
					isSpFirstListen = false;
				}else{
					dataAdapter.refresh();
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		dataAdapter = new DataAdapter(this);
		dataAdapter.bindToXListView(listView);
		// Loading starts only after the adapter is bound, because the chained callbacks end in
		// dataAdapter.refresh().
		firstLoad();
	}
	private void rightTextOnclick(View v) {
		// The menu is built once and reused; its handler blocks both actions when no operator is
		// selected.
		if(manageMenu==null){
			manageMenu = new PopMenu(this);
			manageMenu.addItem("统计");
			manageMenu.addItem("导出");
			manageMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					manageMenu.dismiss();
					if(multiSelectPopupWindow.getSelectedItem().size()==0){
						App.showToast("至少选择一个经办人");
						return;
					}
					// Position 0 opens the statistics screen and position 1 starts the export;
					// both use the full current filter.
					switch (position) {
					case 0:
						ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_actualAccounts_statistics");
						Intent intent = new Intent(CloseReceivePayStatisticListActivity.this,CloseReceivePayStatisticsActivity.class);
						intent.putExtra(CONDITION, getCurrentCondition());
						startActivity(intent);
						break;
					case 1:
						ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_actualAccounts_export");
						ZxrApiUtil.queryCloseBillListExport(CloseReceivePayStatisticListActivity.this, getCurrentCondition());
						break;
					}
				}
			});
		}
		manageMenu.showAsDropDownForBelow(v);
	}

	private void firstLoad() {
		// Operators are requested only after the sites succeed, so sites is set before any list
		// query indexes into it.
		ZxrApiUtil.queryUnloadTicketSiteList(getRpcTaskManager(), new UICallBack<List<Site>>() {
			@Override
			public void onTaskSucceed(List<Site> result) {
				sites = result;
				setSitesToView(result);
				ZxrApiUtil.querySiteUserIncludeSelf(CloseReceivePayStatisticListActivity.this, new UICallBack<List<ChildUser>>() {
					@Override
					public void onTaskSucceed(List<ChildUser> result) {
						
						multiSelectPopupWindow.initItemList(result);
						dataAdapter.refresh();
						ll_main.setVisibility(View.VISIBLE);
					}
				});
			}
		});
	}
	/**
	 * 设置来源站点筛选器
	 * @param result
	 */
	private void setSitesToView(List<Site> result) {
		siteAdapter = new FromToAdapter<Site>(mContext, result) {
			@Override
			public String getItemNameByBean(Site item) {
				return item.getName();
			}
	
		};
		// Defaults to the first site when the user's own site is absent. For example, ids [5, 7,
		// 9] with current site 7 select position 1. If an id repeats, the last match wins.
		int curSitePosition = 0;
		Long curSiteId = UserCache.getSite().getId();
		for (int i = 0; i < result.size(); i++) {
			Site site = result.get(i);
			if(site.getId()==curSiteId.longValue()){
				curSitePosition = i;
			}
		}
		sp_site.setAdapter(siteAdapter);
		sp_site.setSelection(curSitePosition);
	}
	
	/**
	 * With a queryTime, both start and end become that date, giving the one-day query used by a
	 * row click; with null, the range comes from timeLayout. Each call overwrites the same
	 * condition object.
	 */
	private StatisticalReportCondition getCurrentCondition(Date queryTime) {
		if (condition == null) {
			condition = new StatisticalReportCondition();
		}
		//来源站点
		condition.setFromSite(sites.get(sp_site.getSelectedItemPosition()));
		//经办人
		condition.setUserList(multiSelectPopupWindow.getSelectedItem());
		if(queryTime != null){
			condition.setStartTime(queryTime);
			condition.setEndTime(queryTime);
		}else{
			condition.setStartTime(timeLayout.getStartDate());
			condition.setEndTime(timeLayout.getEndDate());
		}
		return condition;
	}
	private StatisticalReportCondition getCurrentCondition() {
		return getCurrentCondition(null);
	}
	
	
	/**
	 * Pages close bills for the current filter: loadData receives a page number and size and
	 * appends each returned page through addData.
	 */
	private class DataAdapter extends BaseXListAdapter<CloseBill> {
		
		class ViewHolder{
			TextView tv_time;
			TextView tv_balance;
			TextView tv_expenditure;
			TextView tv_income;
		}

		public DataAdapter(Context context) {
			super(context);
		}

		public void refresh() {
			super.refresh();
		}

		@Override
		public void loadData(final int page, int size) {
			// With no operator selected, the list is cleared and no request is sent.
			if(multiSelectPopupWindow.getSelectedItem().size()==0){
				App.showToast("至少选择一个经办人");
				clean();
				return;
			}
			ZxrApiUtil.queryCloseBillList(getRpcTaskManager(), getCurrentCondition(), page, size, new UICallBack<Paginator<CloseBill>>() {
				@Override
				public void onTaskSucceed(Paginator<CloseBill> result) {
					addData(result);
					// Only the first page ends the refreshing state; later pages just append.
					if (page == 1) {
						dataAdapter.stopRefreshing();
					}
					result.getRecords();
				}
			});
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row stores its views in the tag, and a recycled row reads them back.
			ViewHolder holder = null;
			if (convertView == null ) {
				convertView = getInflater().inflate(R.layout.listitem_closebill, parent, false);
				holder = new ViewHolder();
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_balance = (TextView) convertView.findViewById(R.id.tv_balance);
				holder.tv_expenditure = (TextView) convertView.findViewById(R.id.tv_expenditure);
				holder.tv_income = (TextView) convertView.findViewById(R.id.tv_income);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			final CloseBill closeBill = getData().get(position);
			if(closeBill != null){
				holder.tv_time.setText(DateTimeHelper.getYMD(closeBill.getBillTime()));
				holder.tv_income.setText(UnitTransformUtil.cent2unit(closeBill.getIncomeAmount())+"元");
				holder.tv_expenditure.setText(UnitTransformUtil.cent2unit(closeBill.getExpenditureAmount())+"元");
				holder.tv_balance.setText(UnitTransformUtil.cent2unit(closeBill.getBalanceAmount())+"元");
			    // A positive balance shows in red; a zero or negative balance shows in green.
			    if(closeBill.getBalanceAmount() > 0){
					holder.tv_balance.setTextColor(getResources().getColor(R.color.red));
				}else{
					holder.tv_balance.setTextColor(getResources().getColor(R.color.green));
				}
			   
				// Set again on every bind so a recycled row opens the bill it now shows, with the
				// condition narrowed to that bill's date.
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CloseReceivePayStatisticListActivity.this,CloseReceivePayStatisticsActivity.class);
						intent.putExtra(CONDITION, getCurrentCondition(closeBill.getBillTime()));
						startActivity(intent);
					}
				});
			}
			return convertView;
		}
	}
	
	
	/**
	 * Created on the first getCurrentCondition call and changed on every call, so all queries and
	 * intents share this one instance.
	 */
	private StatisticalReportCondition condition;
	
	

	/**
	 * Extra key under which both statistics intents pass the condition.
	 */
	public static final String CONDITION = "condition";

	@Override
	protected void onResume() {
		super.onResume();
		ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_actualAccounts_entry");
	}
	@Override
	public boolean isDisPlayHelp() {
		return true;
	}

	@Override
	public void helpOL() {
		HelpUtil.intentFinance(this);
	}

	
}
