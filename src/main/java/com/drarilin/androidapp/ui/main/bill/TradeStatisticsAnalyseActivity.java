/*
 * Shows per-company trade statistics in a three-column table for a date range. The search
 * condition comes from the launching intent, and the time picker starts from its times. Rows are
 * fetched for the current user and the picker's dates, and picking a new period writes it back
 * into the condition and reloads. Tapping the second or third column of a row sets that company as
 * the shipper or the freight company, resets the other to a "全部" placeholder, and then replaces
 * this screen with CargoTradeStatiticsActivity, carrying the condition along.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Intent;
import android.os.Bundle;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.XListTableOnlyActivity;
import com.drarilin.androidapp.ui.views.ZxrTable.CargoThreeColumnClickAdapter;
import com.drarilin.androidapp.ui.views.ZxrTable.TableCenter;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.ui.view.zxrtable.ZxrTable;
import com.branedor.xline.model.CargoInfoAnalysis;
import com.branedor.xline.model.CargoInfoSearch;
import com.branedor.xline.model.LogisticsCompany;
import com.branedor.xline.model.UserTableColumnStyle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TradeStatisticsAnalyseActivity extends
		XListTableOnlyActivity<List<CargoInfoAnalysis>, CargoInfoAnalysis> {

	private ChoiceTimeForButtonLayout timeSelect; // 时间选择
	private ZxrTable zxrTable; // 表格
	private CargoThreeColumnClickAdapter cargoTableAdapter; // adapter
	private List<CargoInfoAnalysis> cargoInfos = null; //表格数据源
	private List<UserTableColumnStyle> styles; // table style
	private CargoInfoSearch search; // 查询条件
	private LogisticsCompany shipper;//发货公司
	private LogisticsCompany freight;//物流公司

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: checkExtra must set search before initView reads its times, and
		// bindData needs the adapter that initView creates.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade_statistics_analyse);

		checkExtra();
		findView();
		initView();
		bindData();

		onRefresh();
	}

	private void checkExtra() {
		// The new object is replaced at once by the intent extra. The "SEARCH_CONDITION" extra
		// must be present, or setPayStatus fails on null.
		search = new CargoInfoSearch();
		search = (CargoInfoSearch) getIntent().getSerializableExtra(
				"SEARCH_CONDITION");
		search.setPayStatus(null);
	}

	private void findView() {
		timeSelect = (ChoiceTimeForButtonLayout) findViewById(R.id.timeSelect);
		zxrTable = (ZxrTable) findViewById(R.id.ztAnalyse);
	}

	private void initView() {
		// Placeholder companies named "全部" with no id are used when no company has been chosen
		// from a row.
		if (freight == null) {
			freight = new LogisticsCompany();
			freight.setName("全部");
		}
		if (shipper == null) {
			shipper = new LogisticsCompany();
			shipper.setName("全部");
		}
		timeSelect.setStartTime(search.getStartTime());
		timeSelect.setEndDate(search.getEndTime());
		timeSelect.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
			@Override
			public void onPeriodSet(Date from, Date to) {
				search.setStartTime(from);
				search.setEndTime(to);
				onRefresh();
			}
		});
		cargoInfos = new ArrayList<>();
		styles = TableCenter.getDefaultTradeStatisicsStyles();
		// Both listener methods return false, so table rows can never be selected.
		cargoTableAdapter = new CargoThreeColumnClickAdapter(this,
				zxrTable.getHeadView(),
				new ZxrTable.SelectableListener<CargoInfoAnalysis>() {
					@Override
					public boolean selectable() {
						return false;
					}

					@Override
					public boolean canSelect(CargoInfoAnalysis data) {
						return false;
					}
				});
	}
	
	/**
	 * Sends a FROM_ANALYSIS flag plus both companies and the condition, then finishes so this
	 * screen leaves the back stack.
	 */
	private void switchToStatics(){
		Intent intent = new Intent(this, CargoTradeStatiticsActivity.class);
		Bundle data = new Bundle();
		intent.putExtra("FROM_ANALYSIS", CargoTradeStatiticsActivity.FROM_ANALYSIS_TYPE);
		data.putSerializable("SHIPPER_COMPANY", shipper);
		data.putSerializable("FREIGHT_COMPANY", freight);
		data.putSerializable("SEARCH_CONDITION", search);
		intent.putExtras(data);
		startActivity(intent);
		finish();
	}

	private void bindData() {
		bindAdapter(zxrTable, cargoTableAdapter, cargoInfos, styles);
		// The shipper object is updated in place from the tapped row, while freight is replaced by
		// a fresh "全部" placeholder. The third-column listener does the mirror image.
		cargoTableAdapter.setSecondColumnClickListener(new CargoThreeColumnClickAdapter.OnSecondColumnClickListener() {
			@Override
			public void onClumnTwoClick(int position) {
				CargoInfoAnalysis analysis = cargoTableAdapter.getItem(position);
				shipper.setName(analysis.getCompanyName());
				shipper.setId(analysis.getCompanyId());
				freight = new LogisticsCompany();
				freight.setName("全部");
				switchToStatics();
			}
		});
		cargoTableAdapter.setThirdColumnClickListener(new CargoThreeColumnClickAdapter.OnThirdColumnClickListener() {
			@Override
			public void onClumnThreeClick(int position) {
				CargoInfoAnalysis analysis = cargoTableAdapter.getItem(position);
				freight.setName(analysis.getCompanyName());
				freight.setId(analysis.getCompanyId());
				shipper = new LogisticsCompany();
				shipper.setName("全部");
				switchToStatics();
			}
		});
	}

	@Override
	protected void loadListData(long page, long size,
			UICallBack<List<CargoInfoAnalysis>> callBack) {
		// The page and size arguments are not used. The dates come from the time picker, and a
		// progress indicator is enabled for the call.
		ZxrApiUtil.queryCargoInfoAnalysis(getRpcTaskManager().enableProgress(
				true), UserCache.getUserId(), timeSelect.getStartDate(),
				timeSelect.getEndDate(), callBack);
	}

	@Override
	protected void onTaskSucceed(List<CargoInfoAnalysis> data) {
		// cargoInfos is non-null once initView has run, so each successful load replaces it with
		// the fetched list.
		if (cargoInfos != null) {
			cargoInfos = data;
		}
	}

	@Override
	public List getList(List<CargoInfoAnalysis> data) {
		// Returns the fetched list unchanged, including null.
		return data == null ? null : data;
	}

	@Override
	protected void onTaskFailure(String failReason) {
	}

}
