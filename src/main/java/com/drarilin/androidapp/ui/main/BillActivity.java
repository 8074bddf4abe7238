/*
 * Bill screen with five tabs (income, pay, gross profit, net profit and pay goods) over a begin
 * and end date range. Each tab is a BillTabFragment shown in R.id.bill_content. onCreate reads the
 * range, site and start tab from the intent. onInflate builds the views and fragments and selects
 * the tab by calling onClick with its button, and requestSiteData then fetches the user's sites.
 * When the sites arrive, processResponse fills the static site fields and tells the current
 * fragment to load. A date change updates that fragment's arguments and reattaches it.
 */
package com.drarilin.androidapp.ui.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.bill.BillTabFragment;
import com.drarilin.androidapp.ui.main.bill.GrossProfitFragment;
import com.drarilin.androidapp.ui.main.bill.IncomeFragment;
import com.drarilin.androidapp.ui.main.bill.NetProfitFragment;
import com.drarilin.androidapp.ui.main.bill.PayFragment;
import com.drarilin.androidapp.ui.main.bill.PayGoodsFragment;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.model.Site;
import com.branedor.xline.service.LogisticsCompanyService;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BillActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * These keys are used both for the extras this activity reads and for the arguments bundle
	 * given to each tab fragment.
	 */
	public static final String PARA_KEY_TAB = "TAB";
	public static final String PARA_KEY_BEGINDATE = "BEGINDATE";
	public static final String PARA_KEY_ENDDATE = "ENDDATE";
	public static final String PARA_KEY_SITE = "SITE";
	/**
	 * Only refreshFragment writes this into fragment arguments. 0 means no site, which is also the
	 * id of the all-sites entry.
	 */
	public static final String PARA_KEY_SITEID = "SITEID";//网点ID
	/**
	 * Every onCreate overwrites this. Values 0 to 4 pick the tabs in button order, and any other
	 * value selects none.
	 */
	private static int tab = 0;
	/**
	 * These fields are static, so they outlive the activity and are shared by every instance.
	 * processResponse replaces them when the site request succeeds.
	 */
	public static List<Site> mSiteList;// 用户的网点列表
	public static String[] screenSiteNames;
	public static Site currentSite;

	private Button incomeBtn;// 收入
	private Button payBtn;// 支出
	private Button grossProfitBtn;// 毛利
	private Button netProfitBtn;// 净利
	private Button payGoodsBtn;// 代付款
	private TextView beginDataTv;// 开始日期
	private TextView endDataTv;// 结束日期

	private IncomeFragment incomeFragment;
	private PayFragment payFragment;
	private GrossProfitFragment grossProfitFragment;
	private NetProfitFragment netProfitFragment;
	private PayGoodsFragment payGoodsFragment;
	private BillTabFragment curChildFragment;

	/**
	 * The button shown as selected; switchBtn restores its normal look before another button is
	 * focused.
	 */
	private Button latestBtn;// 最新的按钮
	public static PopMenu popup;
	private static final String DATE_FORMAT = "%d年%02d月%02d日";

	AlertDialog.Builder builder;
	Dialog dialog;
	DatePicker datePicker;
	private Calendar cal;// 获取Calendar实例
	private Calendar beginDate;// 开始日期
	private Calendar endDate;// 结束日期
	View datePickerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bill_fragment);
		beginDate = Calendar.getInstance();
		endDate = Calendar.getInstance();
		// A missing extra defaults to the current time, so without extras both ends of the range
		// start as now.
		beginDate.setTimeInMillis(getIntent().getLongExtra(PARA_KEY_BEGINDATE, new Date().getTime()));
		endDate.setTimeInMillis(getIntent().getLongExtra(PARA_KEY_ENDDATE, new Date().getTime()));
		currentSite = (Site) getIntent().getSerializableExtra(PARA_KEY_SITE);
		tab = getIntent().getIntExtra(PARA_KEY_TAB, 0);
		onInflate();

		requestSiteData();

	}

	public void onInflate() {
		// Cleared so that site names from an earlier visit are not used before the new list
		// arrives.
		screenSiteNames = null;
		beginDataTv = (TextView) findViewById(R.id.bill_data_begin);
		endDataTv = (TextView) findViewById(R.id.bill_data_end);

		beginDataTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		endDataTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		beginDataTv.setText(DateTimeHelper.getYMD_CN(beginDate.getTime()));
		endDataTv.setText(DateTimeHelper.getYMD_CN(endDate.getTime()));

		incomeBtn = (Button) findViewById(R.id.bill_categore_income);
		payBtn = (Button) findViewById(R.id.bill_categore_pay);
		grossProfitBtn = (Button) findViewById(R.id.bill_categore_gross_profit);
		netProfitBtn = (Button) findViewById(R.id.bill_categore_net_profit);
		payGoodsBtn = (Button) findViewById(R.id.bill_categore_pay_goods);

		beginDataTv.setOnClickListener(this);
		endDataTv.setOnClickListener(this);
		incomeBtn.setOnClickListener(this);
		payBtn.setOnClickListener(this);
		grossProfitBtn.setOnClickListener(this);
		netProfitBtn.setOnClickListener(this);
		payGoodsBtn.setOnClickListener(this);
		incomeFragment = new IncomeFragment();
		incomeFragment.setTitleBar(titleBar);
		payFragment = new PayFragment();
		payFragment.setTitleBar(titleBar);
		grossProfitFragment = new GrossProfitFragment();
		grossProfitFragment.setTitleBar(titleBar);
		netProfitFragment = new NetProfitFragment();
		netProfitFragment.setTitleBar(titleBar);
		payGoodsFragment = new PayGoodsFragment();
		payGoodsFragment.setTitleBar(titleBar);
		// Starts as incomeBtn so that the first switchBtn call has a button to reset.
		latestBtn = incomeBtn;// 最新的按钮

		cal = Calendar.getInstance();

		// Going through onClick runs the same path as a user tap: it sets curChildFragment,
		// restyles the buttons and shows the fragment.
		switch (tab) {
		case 0:
			onClick(incomeBtn);
			break;
		case 1:
			onClick(payBtn);
			break;
		case 2:
			onClick(grossProfitBtn);
			break;
		case 3:
			onClick(netProfitBtn);
			break;
		case 4:
			onClick(payGoodsBtn);
			break;
		}
	}

	private void switchChildTo(BillTabFragment toFragment) {
		titleBar.getRight().removeAllAction();
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putLong(PARA_KEY_BEGINDATE, beginDate.getTimeInMillis());
		bundle.putLong(PARA_KEY_ENDDATE, endDate.getTimeInMillis());
		// setArguments is refused for an already active fragment, so a fragment that is still
		// added keeps its bundle. A fragment replaced earlier is no longer added and gets a fresh
		// bundle with the current dates.
		if (!toFragment.isAdded()) {
			toFragment.setArguments(bundle);
		}
		t.replace(R.id.bill_content, toFragment);
		t.commitAllowingStateLoss();
	}

	private void switchBtn() {
		// The normal background depends on position: the left shape for income, the right shape
		// for pay goods and the middle shape otherwise. onClick calls this before styling the new
		// button, so clicking the selected tab again resets it and then re-focuses it.
		final int latestBtnId = latestBtn.getId();
		if (latestBtnId == incomeBtn.getId()) {
			latestBtn.setBackgroundResource(R.drawable.tab2_left_normal);
		} else if (latestBtnId == payGoodsBtn.getId()) {
			latestBtn.setBackgroundResource(R.drawable.tab2_right_normal);
		} else {
			latestBtn.setBackgroundResource(R.drawable.tab2_middle_normal);
		}
		latestBtn.setTextColor(getResources().getColor(R.color.formtext_color));
	}

	private void refreshFragment() {
		// Compares full timestamps. Calendar.set(year, month, day) keeps the time of day each
		// Calendar already held.
		if (beginDate.getTimeInMillis() > endDate.getTimeInMillis()) {
			App.showToast("开始日期不能大于结束日期");
		} else {
			final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// Fragment.getArguments returns the bundle the fragment holds, so the new site id and
			// dates are written into it in place.
			final Bundle bundle = curChildFragment.getArguments();
			bundle.putLong(PARA_KEY_SITEID, currentSite == null ? 0 : currentSite.getId());
			bundle.putLong(PARA_KEY_BEGINDATE, beginDate.getTimeInMillis());
			bundle.putLong(PARA_KEY_ENDDATE, endDate.getTimeInMillis());

			// Detaching and then reattaching in one transaction recreates the fragment's view, so
			// its view setup runs again with the updated arguments.
			ft.detach(curChildFragment);
			ft.attach(curChildFragment);
			ft.commit();
		}
	}

	public void requestSiteData() {
		// Asks LogisticsCompanyService for the sites the current user is permitted to see. Only a
		// successful result is handled here.
		executeOperation(new RpcInvokeOperation<List<Site>>()
				.setService(LogisticsCompanyService.class)
				.setMethod("queryPermissionSiteList")
				.setParams(UserCache.getUserId())
				.setCallback(new UICallBack<List<Site>>() {
					@Override
					public void onTaskSucceed(List<Site> result) {
						BillActivity.this.processResponse(result);
					}
				}));
	}

	private void processResponse(List<Site> response) {
		if ((response != null) && (!response.isEmpty())) {
			// For users with role id 1, a 全部网点 entry with id 0 is appended to the end of the
			// returned list, changing that list in place.
			if (UserCache.hasRoleId(1L)) {
				Site site = new Site();
				site.setId(0L);
				site.setName("全部网点");
				response.add(site);
			}

			mSiteList = response;
			screenSiteNames = null;
			if (mSiteList != null) {
				// With two or more sites, the names are copied in list order, so
				// screenSiteNames[i] matches mSiteList.get(i). With exactly one site, no names are
				// kept and that site replaces currentSite. Example: one site plus the role-1 entry
				// gives two names and leaves currentSite unchanged.
				if (mSiteList.size() > 1) {
					screenSiteNames = new String[mSiteList.size()];
					for (int i = 0; i < mSiteList.size(); i++) {
						screenSiteNames[i] = mSiteList.get(i).getName();
					}
				} else {
					screenSiteNames = null;
					currentSite = mSiteList.get(0);
				}
			}
		}
		// Runs even when the response was null or empty, so the current tab is notified and loads
		// in every case.
		curChildFragment.onSelected();
		curChildFragment.onDataLoad();
	}

	// Button点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tab case sets curChildFragment first, then resets the previous button, focuses this
		// one and shows its fragment. It records the button as latestBtn last.
		case R.id.bill_categore_income:
			curChildFragment = incomeFragment;
			switchBtn();
			incomeBtn
					.setBackgroundResource(R.drawable.tab2_left_focus);
			incomeBtn.setTextColor(getResources().getColor(R.color.white));
			switchChildTo(incomeFragment);
			latestBtn = incomeBtn;
			break;
		case R.id.bill_categore_pay:
			curChildFragment = payFragment;
			switchBtn();
			payBtn
					.setBackgroundResource(R.drawable.tab2_middle_focus);
			payBtn.setTextColor(getResources().getColor(R.color.white));
			switchChildTo(payFragment);
			latestBtn = payBtn;
			break;
		case R.id.bill_categore_gross_profit:
			curChildFragment = grossProfitFragment;
			switchBtn();
			grossProfitBtn
					.setBackgroundResource(R.drawable.tab2_middle_focus);
			grossProfitBtn.setTextColor(getResources().getColor(R.color.white));
			switchChildTo(grossProfitFragment);
			latestBtn = grossProfitBtn;
			break;
		case R.id.bill_categore_net_profit:
			curChildFragment = netProfitFragment;
			switchBtn();
			netProfitBtn
					.setBackgroundResource(R.drawable.tab2_middle_focus);
			netProfitBtn.setTextColor(getResources().getColor(R.color.white));
			switchChildTo(netProfitFragment);
			latestBtn = netProfitBtn;
			break;
		case R.id.bill_categore_pay_goods:
			curChildFragment = payGoodsFragment;
			switchBtn();
			payGoodsBtn.setBackgroundResource(R.drawable.tab2_right_focus);
			payGoodsBtn.setTextColor(getResources().getColor(R.color.white));
			switchChildTo(payGoodsFragment);
			latestBtn = payGoodsBtn;
			break;
		case R.id.bill_data_begin:
			builder = new AlertDialog.Builder(this);
			datePickerView = View.inflate(this, R.layout.date_dialog, null);
			datePicker = (DatePicker) datePickerView
					.findViewById(R.id.date_picker);

			builder.setView(datePickerView);

			cal.setTimeInMillis(System.currentTimeMillis());

			// The picker opens on the current begin date; DatePicker and Calendar both use
			// zero-based months.
			datePicker
					.init(
							beginDate.get(Calendar.YEAR),
							beginDate.get(Calendar.MONTH),
							beginDate.get(Calendar.DAY_OF_MONTH),
							null);
			builder.setTitle("选择开始日期");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							MobclickAgent.onEvent(BillActivity.this, "bill_time");
							// The listener reads the datePicker field at click time, and each
							// opening of either dialog reassigns it. Example: month index 2 and
							// day 5 appear as 03月05日 in the label because of the +1, while
							// beginDate.set receives the raw index 2.
							StringBuffer sb = new StringBuffer();
							sb.append(String.format(DATE_FORMAT, datePicker
									.getYear(), datePicker.getMonth() + 1,
									datePicker.getDayOfMonth()));
							beginDate.set(datePicker.getYear(), datePicker
									.getMonth(), datePicker.getDayOfMonth());
							beginDataTv.setText(sb.toString());
							// If the new begin is after the end, this only shows a toast, but the
							// label and beginDate have already changed.
							refreshFragment();
							// The dialog parameter shadows the field, so this cancels the dialog
							// whose button was pressed.
							dialog.cancel();
						}
					});

			dialog = builder.create();
			dialog.show();
			break;
		case R.id.bill_data_end:
			builder = new AlertDialog.Builder(this);
			datePickerView = View.inflate(this, R.layout.date_dialog, null);
			datePicker = (DatePicker) datePickerView
					.findViewById(R.id.date_picker);

			builder.setView(datePickerView);

			cal.setTimeInMillis(System.currentTimeMillis());

			// Mirrors the begin-date dialog but reads and writes endDate and endDataTv.
			datePicker.init(endDate.get(Calendar.YEAR),
					endDate.get(Calendar.MONTH),
					endDate.get(Calendar.DAY_OF_MONTH), null);
			builder.setTitle("选择结束日期");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							MobclickAgent.onEvent(BillActivity.this, "bill_time");
							StringBuffer sb = new StringBuffer();
							sb.append(String.format(DATE_FORMAT, datePicker
									.getYear(), datePicker.getMonth() + 1,
									datePicker.getDayOfMonth()));
							endDate.set(datePicker.getYear(), datePicker
									.getMonth(), datePicker.getDayOfMonth());
							endDataTv.setText(sb.toString());
							// An end before the begin gets the same toast, and the fragment is
							// then not refreshed.
							refreshFragment();
							dialog.cancel();
						}
					});

			dialog = builder.create();
			dialog.show();
			break;
		}

	}
}
