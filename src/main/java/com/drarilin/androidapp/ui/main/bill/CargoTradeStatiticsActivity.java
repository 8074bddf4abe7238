/*
 * Shows cargo trade statistics: a table of CargoInfo rows loaded page by page, six header totals
 * for amounts to receive and pay, a date range, a condition popup and six pay-status toggles.
 * onCreate reads the launching Intent into one shared CargoInfoSearch, binds the views, builds the
 * popup and the table adapter, then calls onRefresh. Every load and export goes through getSearch,
 * which copies the date range, the chosen companies and the popup positions into that same search
 * object. The toggles write its pay status directly. onTaskSucceed pushes the returned totals into
 * the header, and a tap on a row's first column opens a detail screen chosen by the row's user
 * type and order status.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.ui.base.XListTableOnlyActivity;
import com.drarilin.androidapp.ui.main.business.GrapCargoDetailActivity_;
import com.drarilin.androidapp.ui.main.business.SupplyGoodsByReceiverCancle_;
import com.drarilin.androidapp.ui.main.business.SupplyGoodsDetailByReceiver_;
import com.drarilin.androidapp.ui.views.ZxrTable.CargoTableAdapter;
import com.drarilin.androidapp.ui.views.ZxrTable.SelectCargoActivity;
import com.drarilin.androidapp.ui.views.ZxrTable.TableCenter;
import com.drarilin.androidapp.ui.views.zxrconditionview.ZxrConditionJumpItem;
import com.drarilin.androidapp.ui.views.zxrconditionview.ZxrConditionPopup;
import com.drarilin.androidapp.ui.views.zxrconditionview.ZxrConditionSingleSortItem;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.ui.view.zxrtable.ZxrTable;
import com.branedor.lib.ui.view.zxrtable.ZxrTableAdapter;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.CargoInfo;
import com.branedor.xline.model.CargoInfoSearch;
import com.branedor.xline.model.CargoInfoStatistics;
import com.branedor.xline.model.LogisticsCompany;
import com.branedor.xline.model.PaginatorWithSum;
import com.branedor.xline.model.UserTableColumnStyle;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Pages are typed as PaginatorWithSum, so each response carries both the row list, read in
 * getList, and a CargoInfoStatistics total, read in onTaskSucceed.
 */
public class CargoTradeStatiticsActivity extends XListTableOnlyActivity<PaginatorWithSum<CargoInfo,CargoInfoStatistics>,CargoInfo> implements View.OnClickListener, ZxrTable.SelectableListener<CargoInfo> {

	TextView tv_filter;
	ImageView imSR,imAR,imNR,imSP,imAP,imNP;
	TextView tv_condition;
	TextView tvShouldReceive,tvActualReceive,tvNotReceive,tvShouldPay,tvActualPay,tvNotPay;
	public ZxrConditionPopup condition_popup;
	private ChoiceTimeForButtonLayout my_order_time_layout;
	private ZxrTable listTable;
	/**
	 * Holds the last page of rows returned by getList. It is still null when it is first handed to
	 * bindAdapter.
	 */
	private List<CargoInfo> tickets = null;
	private CargoTableAdapter cargoTableAdapter;
	/**
	 * Column layout for the table. initView fills it from TableCenter before
	 * getConfigAndRefreshData binds the adapter.
	 */
	private List<UserTableColumnStyle> styles;
	/**
	 * Totals shown in the six header texts. They start empty, may be replaced from the Intent in
	 * normal mode, and are replaced by each successful load that returns a total.
	 */
	private CargoInfoStatistics statistics;

	/**
	 * Label passed in by the caller. initView shows it in tv_condition, but createConditionPopup
	 * replaces it right away with the popup's own condition string.
	 */
	String condition;
	/**
	 * Toggle flags for the six header texts. true means the text is not selected, so the next tap
	 * selects it. At most one flag is false at a time, because selecting one resets the other five
	 * to true.
	 */
	private boolean shouldReceive=true;
	private boolean actualReceive=true;
	private boolean notReceive=true;
	private boolean shouldPay=true;
	private boolean actualPay=true;
	private boolean notPay=true;
	
	/**
	 * Starting positions for the first four popup items. They are read from the Intent only in
	 * normal mode; in analysis mode they stay 0.
	 */
	private int toward;
	private int payStatus;
	private int payType;
	private int orderStatus;
	private LogisticsCompany freight;
	private LogisticsCompany shipper;
	private CargoInfoSearch search;
	
	/**
	 * Launch mode read under the FROM_ANALYSIS key. FROM_ANALYSIS_TYPE (17) marks a launch from
	 * the analysis screen; the default 0 means normal mode.
	 */
	private int fromWhere;
	public static final String FROM_ANALYSIS = "FROM_ANALYSIS";
	public static final String CARGOSTATISTICS = "CargoTradeStatitics";
	public static final String TOWARD = "TOWARD";
	public static final String PAY_STATUS = "PAY_STATUS";
	public static final String PAY_TYPE = "PAY_TYPE";
	public static final String ORDER_STATUS = "ORDER_STATUS";
	public static final String FREIGHT_COMPANY = "FREIGHT_COMPANY";
	public static final String SHIPPER_COMPANY = "SHIPPER_COMPANY";
	public static final String SEARCH_CONDITION = "SEARCH_CONDITION";
	public static final String STATISTICS = "STATISTICS";
	public static final String CARGOSTATISTICS_TYPE = "CargoTradeStatitics_type";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cargo_trade_statitics);		
		// Order matters here. checkExtras fills search and the start positions that later steps
		// use. findView binds the widgets that initView and createConditionPopup touch. initView
		// creates styles and cargoTableAdapter, which getConfigAndRefreshData then binds.
		checkExtras();
		findView();
		initView();
		initTitleBar();
		createConditionPopup();
		getConfigAndRefreshData();
		onRefresh();
	}
	
	private void checkExtras() {
		Intent intent = getIntent();
		// These defaults make the fields non-null before the Intent is read. Each branch below may
		// overwrite them with extras, which are null if the caller did not put them.
		search = new CargoInfoSearch();
		freight = new LogisticsCompany();
		shipper = new LogisticsCompany();
		statistics = new CargoInfoStatistics();
		fromWhere = intent.getIntExtra(FROM_ANALYSIS, 0);
		
		// The company pickers below check this mode too and refuse to change the carrier or shipper.
		if(fromWhere == FROM_ANALYSIS_TYPE){
			// Analysis mode takes the companies and the search exactly as the caller passed them.
			// The int positions and the label stay at their defaults.
			freight = (LogisticsCompany) intent.getSerializableExtra(FREIGHT_COMPANY);
			shipper = (LogisticsCompany) intent.getSerializableExtra(SHIPPER_COMPANY);
			search = (CargoInfoSearch) intent.getSerializableExtra(SEARCH_CONDITION);
			// The search is marked as a company query, and the header statistics keep their empty
			// default.
			search.setIsQueryCompany(true);
		}else{
			toward = intent.getIntExtra(TOWARD,0);
			payStatus =intent.getIntExtra(PAY_STATUS,0);
			payType = intent.getIntExtra(PAY_TYPE,0);
			orderStatus = intent.getIntExtra(ORDER_STATUS,0);
			condition = intent.getStringExtra(CARGOSTATISTICS);
			
			freight = (LogisticsCompany) intent.getSerializableExtra(FREIGHT_COMPANY);
			shipper = (LogisticsCompany) intent.getSerializableExtra(SHIPPER_COMPANY);
			search = (CargoInfoSearch) intent.getSerializableExtra(SEARCH_CONDITION);
			// Normal mode marks the search as a statistics query rather than a company query.
			search.setIsQueryCompany(false);
			search.setIsStatistics(true);
			// This local String hides the int payStatus field. A non-empty pay status in the
			// search is copied to its statistics variant, which getSearch later overwrites from
			// the popup's fourth item.
			String payStatus = search.getPayStatus();
			if(!TextUtils.isEmpty(payStatus)){
				search.setPayStatusForStatistics(payStatus);
			}
			statistics = (CargoInfoStatistics) intent.getSerializableExtra(STATISTICS);
		}
	}
	
	protected void createConditionPopup() {
		// The popup is built once; later calls do nothing.
		if (condition_popup == null) {
			String[] cargo_toward = getResources().getStringArray(R.array.cargo_toward);
			String[] cargo_pay_type = getResources().getStringArray(R.array.cargo_pay_type);
			String[] cargo_order_status = getResources().getStringArray(R.array.cargo_order_status);
			String[] cargo_receive_pay = getResources().getStringArray(R.array.cargo_receive_pay);
			
			// Confirming reloads the list, so getSearch picks up the new positions, and then
			// updates the summary label.
			condition_popup = new ZxrConditionPopup(this, new ZxrConditionPopup.IConditionListener() {
				@Override
				public void onConfirmClick() {
					onRefresh();
					tv_condition.setText(condition_popup.getConditionStr());//设置选择的条件
				}
			});
			// Each single-choice item starts at the position taken from the Intent. getSearch
			// casts children 0 to 3 to ZxrConditionSingleSortItem and decodes their positions as
			// cargo type, payment type, order status and pay status, which matches the add order
			// below.
			ZxrConditionSingleSortItem<String> item1 = new ZxrConditionSingleSortItem<String>(this, "我的货",Arrays.asList(cargo_toward),toward,new ZxrConditionSingleSortItem.IMethod<String>() {
				@Override
				public String getStringByBean(String bean) {
					return bean;
				}
			});
			ZxrConditionSingleSortItem<String> item2 = new ZxrConditionSingleSortItem<String>(this, "付款方式",Arrays.asList(cargo_pay_type),payType,new ZxrConditionSingleSortItem.IMethod<String>() {
				@Override
				public String getStringByBean(String bean) {
					return bean;
				}
			});
			ZxrConditionSingleSortItem<String> item3 = new ZxrConditionSingleSortItem<String>(this, "订单状态",Arrays.asList(cargo_order_status),orderStatus,new ZxrConditionSingleSortItem.IMethod<String>() {
				@Override
				public String getStringByBean(String bean) {
					return bean;
				}
			});
			ZxrConditionSingleSortItem<String> item4 = new ZxrConditionSingleSortItem<String>(this, "收付款状态",Arrays.asList(cargo_receive_pay),payStatus,new ZxrConditionSingleSortItem.IMethod<String>() {
				@Override
				public String getStringByBean(String bean) {
					return bean;
				}
			});
			// Carrier picker. It shows the company name and starts with the carrier from the
			// Intent.
			item5 = new ZxrConditionJumpItem<LogisticsCompany>(this, "承运方", new ZxrConditionJumpItem.IMethod<LogisticsCompany>() {
				@Override
				public String getStringByBean(LogisticsCompany bean) {
					return bean.getName();
				}
			});
			item5.setSelectData(freight);
			item5.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(fromWhere == FROM_ANALYSIS_TYPE){
						App.showToastShort("您不能查看其它承运方和发货方,更换请进入分析页面!");
					}else{
						// 跳转到选择承运方界面
						Intent intent = new Intent(CargoTradeStatiticsActivity.this, SelectCargoActivity.class);
						intent.putExtra("COMPANY_TYPE", "Freight");
						// Request code 1 is matched in onActivityResult, which stores the picked
						// carrier into item5.
						startActivityForResult(intent, 1);
					}
				}
			});
			
			item6 = new ZxrConditionJumpItem<LogisticsCompany>(this, "发货方", new ZxrConditionJumpItem.IMethod<LogisticsCompany>() {
				@Override
				public String getStringByBean(LogisticsCompany bean) {
					return bean.getName();
				}
			});
			item6.setSelectData(shipper);
			item6.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(fromWhere == FROM_ANALYSIS_TYPE){
						App.showToastShort("您不能查看其它承运方和发货方,更换请进入分析页面!");
					}else{
						// 跳转到选择发货方界面
						Intent intent = new Intent(CargoTradeStatiticsActivity.this, SelectCargoActivity.class);
						intent.putExtra("COMPANY_TYPE", "Shipping");
						// Request code 2 routes the picked shipper to item6 in onActivityResult.
						startActivityForResult(intent, 2);
					}
				}
			});
			
			// This runs after initView, so the Intent label set there is replaced at once by the
			// popup's string.
			condition_popup.addChild(item1).addChild(item2).addChild(item3).addChild(item4).addChild(item5).addChild(item6);
			tv_condition.setText(condition_popup.getConditionStr());//设置选择的条件
		}
	}
	
	private void getConfigAndRefreshData() {
		// tickets is still null at this point; rows arrive later through getList.
		bindAdapter(listTable, cargoTableAdapter, tickets, styles);
		cargoTableAdapter.setFirstColumnClickListener(new ZxrTableAdapter.OnFirstColumnClickListener() {

			@Override
			public void onItemClick(int position) {
				// Users in the registration role get a restriction dialog instead of any detail
				// screen.
				if (RoleManager.isCurrentRegistration()) {
					RoleManager.showUserRestrictionDialog2(CargoTradeStatiticsActivity.this);
				} else {
					CargoInfo cargoInfo = null;
					if (cargoTableAdapter != null) {
						cargoInfo = cargoTableAdapter.getItem(position);
					}
					if (cargoInfo != null) {
							// Shipping rows go to sendCargoClick and Freight rows to
							// receiverCargoClick. Any other user type, including null, goes to
							// otherCargoClick. Each call also receives the row's order status.
							String userType = cargoInfo.getUserType();
							String orderStatus = cargoInfo.getOrderStatus();
							if ("Shipping".equals(userType)) {//发货方
								sendCargoClick(cargoInfo,orderStatus);
							} else if ("Freight".equals(userType)) {//收货方
								receiverCargoClick(cargoInfo,orderStatus);
							} else {//非承运方和发货方
								otherCargoClick(cargoInfo,orderStatus);
							}
						}
				}
			}
		});
	}
	
	protected void sendCargoClick(CargoInfo cargoInfo,String orderStatus) {
		// Example: a row in Release, or a row in Cancel with no freight company id, opens the
		// cancel screen. A row in Grab or Close opens the grab detail screen with its user type
		// and id.
		if (!"Release".equals(orderStatus)) {
			// 无承运方且已取消的订单
			if (cargoInfo.getFreightCompanyId() == null
					&& "Cancel".equals(orderStatus)) {
				SupplyGoodsByReceiverCancle_.intent(this)
				.cargoInfo(cargoInfo).start();
			} else {
				GrapCargoDetailActivity_.intent(this)
				.cargoType(cargoInfo.getUserType())
				.cargoId(cargoInfo.getId()).start();
			}
		} else {
			// 已发布的订单
			SupplyGoodsByReceiverCancle_.intent(this)
			.cargoInfo(cargoInfo).start();	
		}
	}

	/**
	 * For a carrier: orders other than released ones open the grab detail screen. Released ones
	 * open the receiver detail screen with request code GRAP_CARGO.
	 */
	protected void receiverCargoClick(CargoInfo cargoInfo,String orderStatus) {
		if (!"Release".equals(orderStatus)) {
			GrapCargoDetailActivity_.intent(this)
			.cargoType(cargoInfo.getUserType())
			.cargoId(cargoInfo.getId()).start();
		} else {
			SupplyGoodsDetailByReceiver_.intent(this)
			.cargoInfo(cargoInfo).startForResult(GRAP_CARGO);
		}		
	}

	/**
	 * The order status is ignored here: rows of any other user type always open the receiver
	 * detail screen with request code GRAP_CARGO.
	 */
	protected void otherCargoClick(CargoInfo cargoInfo,String orderStatus) {
		SupplyGoodsDetailByReceiver_.intent(this)
		.cargoInfo(cargoInfo).startForResult(GRAP_CARGO);
	}
	
	private void initView() {
		// The time layout starts from the dates carried in search. After this, getSearch reads the
		// dates back from the layout on every load, so the layout is the source of the range.
		my_order_time_layout.setStartTime(search.getStartTime());
		my_order_time_layout.setEndDate(search.getEndTime());
		my_order_time_layout.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
			@Override
			public void onPeriodSet(Date from, Date to) {
				// onRefresh follows, and the load it triggers rebuilds these dates from the layout
				// anyway.
				search.setStartTime(from);
				search.setEndTime(to);
				onRefresh();
			}
		});
		tv_filter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showConditionPopu();
			}
		});
		styles = TableCenter.getDefaultCargoConfigStatistics();
		// The adapter gets this activity as its SelectableListener. canSelect and selectable both
		// return false, so rows cannot be selected.
		cargoTableAdapter = new CargoTableAdapter(this, listTable.getHeadView(), this);
		tv_condition.setText(condition);
		// Fills the header from statistics, which is the Intent extra in normal mode and the empty
		// default in analysis mode.
		setTitleNumber();
	}
	
	/**
	 * 标题栏按钮：分析、导出
	 */
	private void initTitleBar() {
		getTitleBar().addRightText("分析").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchToAnalyse();
			}
		});
		getTitleBar().addRightText("导出").setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						export();
					}
				});
	}
	private void export() {
		// getSearch runs first, so the export uses the current date range and popup choices.
		ZxrApiUtil.exportCargoInfoStatistics(this,getSearch());
		
	}
	
	private void switchToAnalyse() {
		Intent intent = new Intent(this,TradeStatisticsAnalyseActivity.class);
		Bundle bundle = new Bundle();
		// Only the search is passed to the analysis screen. finish removes this screen, so going
		// back from the analysis screen does not return here.
		bundle.putSerializable(SEARCH_CONDITION, search);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}
	private void showConditionPopu() {
		if (condition_popup != null) {
			condition_popup.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
			// The label is refreshed as the popup opens; choices made inside the popup reach the
			// label through the confirm listener.
			tv_condition.setText(condition_popup.getConditionStr());//设置选择的条件
		}
	}
	
	/**
	 * 设置金额
	 */
	private void setTitleNumber(){
		// Each line formats a string resource with two values: the price from cent2unit with 2
		// decimals, and a count in which null becomes 0. The result is rendered as HTML, so the
		// resources may carry markup.
		tvShouldPay.setText(Html.fromHtml(getResources().getString(R.string.should_pay, UnitTransformUtil.cent2unit(statistics.getYinFuPrice(), 2),LongUtil.zeroIfNullInteger(statistics.getYinFuTotal()))));
		tvShouldReceive.setText(Html.fromHtml(getResources().getString(R.string.should_receive, UnitTransformUtil.cent2unit(statistics.getYinShouPrice(), 2),LongUtil.zeroIfNullInteger(statistics.getYinShouTotal()))));
		tvActualPay.setText(Html.fromHtml(getResources().getString(R.string.actual_pay, UnitTransformUtil.cent2unit(statistics.getYiFuPrice(), 2),LongUtil.zeroIfNullInteger(statistics.getYiFuTotal()))));
		tvActualReceive.setText(Html.fromHtml(getResources().getString(R.string.actual_receive, UnitTransformUtil.cent2unit(statistics.getYiShouPrice(), 2),LongUtil.zeroIfNullInteger(statistics.getYiShouTotal()))));
		tvNotPay.setText(Html.fromHtml(getResources().getString(R.string.not_pay, UnitTransformUtil.cent2unit(statistics.getWeiFuPrice(), 2),LongUtil.zeroIfNullInteger(statistics.getWeiFuTotal()))));
		tvNotReceive.setText(Html.fromHtml(getResources().getString(R.string.not_receive, UnitTransformUtil.cent2unit(statistics.getWeiShouPrice(), 2),LongUtil.zeroIfNullInteger(statistics.getWeiShouTotal()))));
	}

	private void findView() {
		tv_filter = (TextView) findViewById(R.id.tv_filter);
		my_order_time_layout = (ChoiceTimeForButtonLayout) findViewById(R.id.my_order_time_layout);
		imSR = (ImageView) findViewById(R.id.imSR);
		imAR = (ImageView) findViewById(R.id.imAR);
		imNR = (ImageView) findViewById(R.id.imNR);
		imSP = (ImageView) findViewById(R.id.imSP);
		imAP = (ImageView) findViewById(R.id.imAP);
		imNP = (ImageView) findViewById(R.id.imNP);
		listTable = (ZxrTable)  findViewById(R.id.cargo_force_listTable);
		tv_condition = (TextView) findViewById(R.id.tv_condition);
		tvShouldReceive = (TextView) findViewById(R.id.tvShouldReceive);
		tvActualReceive = (TextView) findViewById(R.id.tvActualReceive);
		tvNotReceive = (TextView) findViewById(R.id.tvNotReceive);
		tvShouldPay = (TextView) findViewById(R.id.tvShouldPay);
		tvActualPay = (TextView) findViewById(R.id.tvActualPay);
		tvNotPay = (TextView) findViewById(R.id.tvNotPay);
		
		tvShouldReceive.setOnClickListener(this);
		tvActualReceive.setOnClickListener(this);
		tvNotReceive.setOnClickListener(this);
		tvShouldPay.setOnClickListener(this);
		tvActualPay.setOnClickListener(this);
		tvNotPay.setOnClickListener(this);
	}

	@Override
	protected void loadListData(long page, long size, UICallBack<PaginatorWithSum<CargoInfo, CargoInfoStatistics>> callBack) {
		// Each page request rebuilds the filter through getSearch and turns on the progress
		// indicator.
		ZxrApiUtil.queryMyCargoInfoListByStatus(getRpcTaskManager().enableProgress(true), getSearch(), page, size, callBack);
	}

	/**
	 * Rebuilds the shared search from the widgets and returns that same object. Values set
	 * elsewhere, such as the toggles' pay status and the query flags from checkExtras, carry
	 * through unless they are overwritten here.
	 */
	private CargoInfoSearch getSearch() {
		if(search==null){
			search = new CargoInfoSearch();
		}
		search.setStartTime(my_order_time_layout.getStartDate());
		search.setEndTime(my_order_time_layout.getEndDate());
		
		if (condition_popup != null) {
			// A company id is written only when a company is selected; with no selection, the id
			// already in search is kept.
			if (item5 != null && item5.getSelectData() != null) {
				search.setFreightCompanyId(item5.getSelectData().getId());
			}
			if (item6 != null && item6.getSelectData() != null) {
				search.setShippingCompanyId(item6.getSelectData().getId());
			}
		}
		
		ZxrConditionSingleSortItem item1;
		String cargoType = null;
		// For the first item, position 1 gives MyRelease and 2 gives MyGrab. Position 0, or any
		// other position, leaves the cargo type null.
		if (condition_popup != null) {
			item1 = (ZxrConditionSingleSortItem) condition_popup.getChildAt(0);
			if (item1.getLastPosition() == 0) {
				cargoType = null;
			} else if(item1.getLastPosition() == 1){
				cargoType = "MyRelease";
			} else if(item1.getLastPosition() == 2){
				cargoType = "MyGrab";
			}
			search.setCargoType(cargoType);
		}
		ZxrConditionSingleSortItem item2;
		String payType = null;
		// Unlike cargo type, payment type is written even when the popup is missing, which sets it
		// to null.
		if (condition_popup != null) {
			item2 = (ZxrConditionSingleSortItem) condition_popup.getChildAt(1);
			if (item2.getLastPosition() == 0) {
				payType = null;
			} else if(item2.getLastPosition() == 1){
				payType = "OrderPay";
			} else if(item2.getLastPosition() == 2){
				payType = "PickUpPay";
			} else if(item2.getLastPosition() == 3){
				payType = PaymentType.ReturnTicketPay.getName();
			}
		}
		search.setPaymentType(payType);
		ZxrConditionSingleSortItem item3;
		String orderStatus = null;
		// Example: position 4 in the order-status item gives ApplyCancel. Position 0, or any
		// position past 5, gives null.
		if (condition_popup != null) {
			item3 = (ZxrConditionSingleSortItem) condition_popup.getChildAt(2);
			if (item3.getLastPosition() == 0) {
				orderStatus = null;
			} else if(item3.getLastPosition() == 1){
				orderStatus = "Release";
			} else if(item3.getLastPosition() == 2){
				orderStatus = "Grab";
			} else if(item3.getLastPosition() == 3){
				orderStatus = "Close";
			} else if(item3.getLastPosition() == 4){
				orderStatus = "ApplyCancel";
			}else if(item3.getLastPosition() == 5){
				orderStatus = "Cancel";
			}
		}
		search.setOrderStatus(orderStatus);
		ZxrConditionSingleSortItem item4;
		String payStatus = null;
		// Positions 1 to 4 select open receivable, closed receivable, open payable or closed
		// payable. The result always replaces the statistics pay status copied in checkExtras.
		if (condition_popup != null) {
			item4 = (ZxrConditionSingleSortItem) condition_popup.getChildAt(3);
			if (item4.getLastPosition() == 0) {
				payStatus = null;
			} else if(item4.getLastPosition() == 1){
				payStatus = "OpenReceivable";
			} else if(item4.getLastPosition() == 2){
				payStatus = "CloseReceivable";
			} else if(item4.getLastPosition() == 3){
				payStatus = "OpenPayable";
			} else if(item4.getLastPosition() == 4){
				payStatus = "ClosePayable";
			}
		}
		search.setPayStatusForStatistics(payStatus);
		return search;
	}

	@Override
	protected void onTaskSucceed(PaginatorWithSum<CargoInfo, CargoInfoStatistics> result) {
		// A null result, or a null total, leaves the header showing the previous figures.
		if(result != null){
			
			statistics = result.getTotal();
			if(statistics!=null){
				setTitleNumber();
			}
		}
	}
	
	public CargoInfoStatistics getStatistics() {
		return statistics;
		
	}

	/**
	 * Failures are ignored here; nothing on this screen changes.
	 */
	@Override
	protected void onTaskFailure(String msg) {}
	@Override
	public List<CargoInfo> getList(PaginatorWithSum<CargoInfo, CargoInfoStatistics> result) {
		// Keeps the latest page in tickets as well as returning it. A null result gives the caller
		// null.
		if (result != null) {
			tickets = result.getRecordList();
			return tickets;
		}
		return null;
	}
	@Override
	public boolean canSelect(CargoInfo data) {return false;}
	@Override
	public boolean selectable() {return false;}
	@Override
	public void onClick(View v) {
		// Each of the six header texts dispatches to its toggle method; the ids match the
		// listeners set in findView.
		switch(v.getId()){
		case R.id.tvShouldReceive:
			shouldReceive();
			break;
		case R.id.tvActualReceive:
			actualReceive();
			break;
		case R.id.tvNotReceive:
			notReceive();
			break;
		case R.id.tvShouldPay:
			shouldPay();
			break;
		case R.id.tvActualPay:
			actualPay();
			break;
		case R.id.tvNotPay:
			notPay();
			break;
		}
	}
	
	/**
	 * All six toggles follow one pattern. If this text is unselected, it writes the pay status
	 * (here Receivable), marks this text with the selected icon and red frame, and resets the
	 * other five. If it is already selected, it clears the pay status and unselects only this
	 * text. Either way the list reloads. Example: two taps on should-receive set Receivable, then
	 * null.
	 */
	private void shouldReceive(){
		if(shouldReceive){
			search.setPayStatus("Receivable");
			shouldReceive = false;
			actualReceive = true;
			notReceive = true;
			shouldPay = true;
			actualPay = true;
			notPay = true;
			imSR.setImageResource(R.drawable.icon_selected);
			imAR.setImageResource(R.drawable.icon_not_select);
			imNP.setImageResource(R.drawable.icon_not_select);
			imNR.setImageResource(R.drawable.icon_not_select);
			imAP.setImageResource(R.drawable.icon_not_select);
			imSP.setImageResource(R.drawable.icon_not_select);
			tvShouldReceive.setBackgroundResource(R.drawable.shape_red_frame);
			tvActualReceive.setBackgroundResource(R.drawable.shape_gray_frame);
			tvNotReceive.setBackgroundResource(R.drawable.shape_gray_frame);
			tvShouldPay.setBackgroundResource(R.drawable.shape_gray_frame);
			tvActualPay.setBackgroundResource(R.drawable.shape_gray_frame);
			tvNotPay.setBackgroundResource(R.drawable.shape_gray_frame);
		}else{
			// Only this text needs resetting, because the other five are already unselected.
			search.setPayStatus(null);
			shouldReceive = true;
			imSR.setImageResource(R.drawable.icon_not_select);
			tvShouldReceive.setBackgroundResource(R.drawable.shape_gray_frame);
		}
		onRefresh();
	}
	
	/**
	 * Same toggle pattern, using CloseReceivable.
	 */
	private void actualReceive(){
		if(actualReceive){
			search.setPayStatus("CloseReceivable");
			actualReceive = false;
			shouldReceive = true;
			notReceive = true;
			shouldPay = true;
			actualPay = true;
			notPay = true;
			imAR.setImageResource(R.drawable.icon_selected);
			imSR.setImageResource(R.drawable.icon_not_select);
			imNP.setImageResource(R.drawable.icon_not_select);
			imNR.setImageResource(R.drawable.icon_not_select);
			imAP.setImageResource(R.drawable.icon_not_select);
			imSP.setImageResource(R.drawable.icon_not_select);
			tvActualReceive.setBackgroundResource(R.drawable.shape_red_frame);
			tvShouldReceive.setBackgroundResource(R.drawable.shape_gray_frame);
			tvNotReceive.setBackgroundResource(R.drawable.shape_gray_frame);
			tvShouldPay.setBackgroundResource(R.drawable.shape_gray_frame);
			tvActualPay.setBackgroundResource(R.drawable.shape_gray_frame);
			tvNotPay.setBackgroundResource(R.drawable.shape_gray_frame);
		}else{
			search.setPayStatus(null);
			actualReceive = true;
			imAR.setImageResource(R.drawable.icon_not_select);
			tvActualReceive.setBackgroundResource(R.drawable.shape_gray_frame);
		}
		onRefresh();
	}
	
	/**
	 * Same toggle pattern, using OpenReceivable.
	 */
	private void notReceive(){
		if(notReceive){
			search.setPayStatus("OpenReceivable");
			notReceive = false;
			actualReceive = true;
			shouldReceive = true;
			shouldPay = true;
			actualPay = true;
			notPay = true;
			imAR.setImageResource(R.drawable.icon_not_select);
			imSR.setImageResource(R.drawable.icon_not_select);
			imNP.setImageResource(R.drawable.icon_not_select);
			imNR.setImageResource(R.drawable.icon_selected);
			imAP.setImageResource(R.drawable.icon_not_select);
			imSP.setImageResource(R.drawable.icon_not_select);
			tvNotReceive.setBackgroundResource(R.drawable.shape_red_frame);
			tvActualReceive.setBackgroundResource(R.drawable.shape_gray_frame);
			tvShouldReceive.setBackgroundResource(R.drawable.shape_gray_frame);
			tvShouldPay.setBackgroundResource(R.drawable.shape_gray_frame);
			tvActualPay.setBackgroundResource(R.drawable.shape_gray_frame);
			tvNotPay.setBackgroundResource(R.drawable.shape_gray_frame);
		}else{
			search.setPayStatus(null);
			notReceive = true;
			imNR.setImageResource(R.drawable.icon_not_select);
			tvNotReceive.setBackgroundResource(R.drawable.shape_gray_frame);
		}
		onRefresh();
	}
	
	/**
	 * Same toggle pattern, using Payable.
	 */
	private void shouldPay(){
		if(shouldPay){
			search.setPayStatus("Payable");
			shouldPay = false;
			actualReceive = true;
			notReceive = true;
			shouldReceive = true;
			actualPay = true;
			notPay = true;
			imAR.setImageResource(R.drawable.icon_not_select);
			imSR.setImageResource(R.drawable.icon_not_select);
			imNP.setImageResource(R.drawable.icon_not_select);
			imNR.setImageResource(R.drawable.icon_not_select);
			imAP.setImageResource(R.drawable.icon_not_select);
			imSP.setImageResource(R.drawable.icon_selected);
			tvShouldPay.setBackgroundResource(R.drawable.shape_red_frame);
			tvActualReceive.setBackgroundResource(R.drawable.shape_gray_frame);
			tvNotReceive.setBackgroundResource(R.drawable.shape_gray_frame);
			tvShouldReceive.setBackgroundResource(R.drawable.shape_gray_frame);
			tvActualPay.setBackgroundResource(R.drawable.shape_gray_frame);
			tvNotPay.setBackgroundResource(R.drawable.shape_gray_frame);
		}else{
			search.setPayStatus(null);
			shouldPay = true;
			imSP.setImageResource(R.drawable.icon_not_select);
			tvShouldPay.setBackgroundResource(R.drawable.shape_gray_frame);
		}
		onRefresh();
	}
	
	/**
	 * Same toggle pattern, using ClosePayable.
	 */
	private void actualPay(){
		if(actualPay){
			search.setPayStatus("ClosePayable");
			shouldReceive = true;
			actualReceive = true;
			notReceive = true;
			shouldPay = true;
			actualPay = false;
			notPay = true;
			imAR.setImageResource(R.drawable.icon_not_select);
			imSR.setImageResource(R.drawable.icon_not_select);
			imNP.setImageResource(R.drawable.icon_not_select);
			imNR.setImageResource(R.drawable.icon_not_select);
			imAP.setImageResource(R.drawable.icon_selected);
			imSP.setImageResource(R.drawable.icon_not_select);
			tvActualPay.setBackgroundResource(R.drawable.shape_red_frame);
			tvActualReceive.setBackgroundResource(R.drawable.shape_gray_frame);
			tvNotReceive.setBackgroundResource(R.drawable.shape_gray_frame);
			tvShouldPay.setBackgroundResource(R.drawable.shape_gray_frame);
			tvShouldReceive.setBackgroundResource(R.drawable.shape_gray_frame);
			tvNotPay.setBackgroundResource(R.drawable.shape_gray_frame);
		}else{
			search.setPayStatus(null);
			actualPay = true;
			imAP.setImageResource(R.drawable.icon_not_select);
			tvActualPay.setBackgroundResource(R.drawable.shape_gray_frame);
		}
		onRefresh();
	}
	
	/**
	 * Same toggle pattern, using OpenPayable.
	 */
	private void notPay(){
		if(notPay){
			search.setPayStatus("OpenPayable");
			notPay = false;
			actualReceive = true;
			notReceive = true;
			shouldPay = true;
			actualPay = true;
			shouldReceive = true;
			imAR.setImageResource(R.drawable.icon_not_select);
			imSR.setImageResource(R.drawable.icon_not_select);
			imNP.setImageResource(R.drawable.icon_selected);
			imNR.setImageResource(R.drawable.icon_not_select);
			imAP.setImageResource(R.drawable.icon_not_select);
			imSP.setImageResource(R.drawable.icon_not_select);
			tvNotPay.setBackgroundResource(R.drawable.shape_red_frame);
			tvActualReceive.setBackgroundResource(R.drawable.shape_gray_frame);
			tvNotReceive.setBackgroundResource(R.drawable.shape_gray_frame);
			tvShouldPay.setBackgroundResource(R.drawable.shape_gray_frame);
			tvActualPay.setBackgroundResource(R.drawable.shape_gray_frame);
			tvShouldReceive.setBackgroundResource(R.drawable.shape_gray_frame);
		}else{
			search.setPayStatus(null);
			notPay = true;
			imNP.setImageResource(R.drawable.icon_not_select);
			tvNotPay.setBackgroundResource(R.drawable.shape_gray_frame);
		}
		onRefresh();
	}
	
	private ZxrConditionJumpItem<LogisticsCompany> item5;
	private ZxrConditionJumpItem<LogisticsCompany> item6;
	/**
	 * Request code for the receiver detail screen that the row clicks open.
	 */
	public static final int GRAP_CARGO = 1002;
	/**
	 * Value of the FROM_ANALYSIS extra that turns on analysis mode.
	 */
	public static final int FROM_ANALYSIS_TYPE = 17;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with request code 1 or 2 is handled. The picked company updates the
		// freight or shipper field and is passed to the item as temporary data, while getSearch
		// reads the item's selected data.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			freight = (LogisticsCompany) data.getSerializableExtra("RESULT_COMPANY");
			item5.setTempData(freight);
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			shipper = (LogisticsCompany) data.getSerializableExtra("RESULT_COMPANY");
			item6.setTempData(shipper);
		}
	}
	
}
