/*
 * Shows money statistics for a set of truck loadings or for the tickets of one truck loading, with
 * a profit panel and a grid of all, closed and open amounts. AndroidAnnotations injects the intent
 * extras and binds the views, then afterViews validates the extras, starts loadData and wires the
 * click handlers. The request callback fills every cell, keeps the returned id lists in fields and
 * only then reveals the scroll view. Tapping a grid cell turns that cell's amount type, subject id
 * and the kept id list into an intent for StatisticListActivity_.
 */
package com.drarilin.androidapp.ui.main.order.stowage;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.views.ZxrTable.ZxrTableItem;
import com.drarilin.androidapp.utils.HelpUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.TruckLoadingType;
import com.branedor.xline.model.TruckLoading;
import com.branedor.xline.model.TruckLoadingSearch;
import com.branedor.xline.model.TruckLoadingTotalAmount;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_load_truck_statistics)
public class LoadTruckStatisticsActivity extends BaseActivity implements ZxrTableItem.OnDataClickListener {
	private static final String TAG = "LoadTruckStatistics";
	public static final int STATISTICS_TYPE_TRUCKLOADING_LIST = 0x1;
	public static final int STATISTICS_TYPE_TICKET_LIST = 0x2;
	
	/**
	 * Intent extras injected by AndroidAnnotations; which of them must be present depends on
	 * statistic_type, as checked in checkExtras.
	 */
	@Extra
	String condition;
	@Extra
	TruckLoadingSearch search;
	@Extra
	TruckLoading loading;
	
	/**
	 * -1 is the sentinel for "extra not supplied"; checkExtras rejects it, and totalCount uses the
	 * same sentinel.
	 */
	@Extra
	int statistic_type = -1;
	@Extra
	int totalCount = -1;
	
	@ViewById
	TextView tv_condition;
	@ViewById
	TextView tv_statistic_number;
	@ViewById
	ImageView iv_arrow;
	/**
	 * Profit-panel cells: rows p_0 and p_1 hold income, rows p_2 and p_3 hold expenses, and none
	 * of them is clickable.
	 */
	@ViewById
	ZxrTableItem item_p_0_0, item_p_0_1, item_p_0_2;
	@ViewById
	ZxrTableItem item_p_1_0, item_p_1_1;
	@ViewById
	ZxrTableItem item_p_2_0, item_p_2_1, item_p_2_2;
	@ViewById
	ZxrTableItem item_p_3_0, item_p_3_1;
	
	@ViewById
	TextView tv_carGrossProfit;
	@ViewById
	LinearLayout ll_profit;
	@ViewById
	LinearLayout ll_profit_detail;
	@ViewById
	TextView tv_totalEarn;
	@ViewById
	TextView tv_totalPay;
	
	/**
	 * Grid cells named item_row_column, where column 0 is the all amount, 1 the closed and 2 the
	 * open amount of that row's category.
	 */
	@ViewById
	ZxrTableItem item_0_0, item_0_1, item_0_2;
	@ViewById
	ZxrTableItem item_1_0, item_1_1, item_1_2;
	@ViewById
	ZxrTableItem item_2_0, item_2_1, item_2_2;
	@ViewById
	ZxrTableItem item_3_0, item_3_1, item_3_2;
	@ViewById
	ZxrTableItem item_4_0, item_4_1, item_4_2;
	@ViewById
	ZxrTableItem item_5_0, item_5_1, item_5_2;
	@ViewById
	ZxrTableItem item_6_0, item_6_1, item_6_2;
	@ViewById
	ZxrTableItem item_7_0, item_7_1, item_7_2;
	@ViewById
	ZxrTableItem item_8_0, item_8_1, item_8_2;
	@ViewById
	ZxrTableItem item_9_0, item_9_1, item_9_2;
	@ViewById
	ZxrTableItem item_10_0, item_10_1, item_10_2;
	
	@ViewById
	ScrollView sv_main;
	
	/**
	 * Both stay null until a request succeeds, so a tap on a cell before then passes a null query
	 * list on.
	 */
	private List<Long> truckLoadingIdList = null;//查询出的车次列表
	private List<Long> ticketIdList = null;//查询出的运单列表
	
	/**
	 * Type 1 needs condition, totalCount and search, and type 2 needs loading; any other value
	 * except -1 passes with no further check. For example, type 1 with totalCount still at -1
	 * returns false.
	 */
	public boolean checkExtras() {
		boolean isExtrasOK = false;
		if (statistic_type != -1) {
			if (statistic_type == STATISTICS_TYPE_TRUCKLOADING_LIST) {
				isExtrasOK = condition != null && totalCount != -1 && search != null;
			} else if (statistic_type == STATISTICS_TYPE_TICKET_LIST) {
				isExtrasOK = loading != null;
			} else {
				isExtrasOK = true;
			}
		}
		return isExtrasOK;
	}

	@SuppressLint("SetTextI18n") @AfterViews
	public void afterViews() {
		// Invalid extras end the activity before any request is made or any view is touched.
		if (!checkExtras()) {
			App.showToast("参数错误");
			finish();
			return;
		}
		
		// Starts the request first; the header text below is set at once, while the cells fill
		// later in the callback.
		loadData();
		
		tv_condition.setText(condition);
		if (statistic_type == STATISTICS_TYPE_TRUCKLOADING_LIST) {
			// The truck count comes from the totalCount extra, while the ticket count comes from
			// the loading object.
			tv_statistic_number.setText("共" + totalCount + "车");
		} else {
			tv_statistic_number.setText("共" + loading.getTotal() + "票");
		}
		
		// Toggles the profit detail and flips the arrow to match, so the arrow always reflects the
		// current visibility.
		ll_profit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ll_profit_detail.getVisibility() == View.VISIBLE) {
					ll_profit_detail.setVisibility(View.GONE);
					iv_arrow.setImageResource(R.drawable.arrow_down_gray);
				} else {
					ll_profit_detail.setVisibility(View.VISIBLE);
					iv_arrow.setImageResource(R.drawable.arrow_up_gray);
				}
			}
		});
		
		// Rows 4, 7 and 10 are left out and get no click listener, which matches onDataClick,
		// whose switch has no cases for them.
		setDataClickListener(item_0_0, item_0_1, item_0_2,
				item_1_0, item_1_1, item_1_2,
				item_2_0, item_2_1, item_2_2,
				item_3_0, item_3_1, item_3_2,
				item_5_0, item_5_1, item_5_2,
				item_6_0, item_6_1, item_6_2,
				item_8_0, item_8_1, item_8_2,
				item_9_0, item_9_1, item_9_2);
	}
	
	/**
	 * Registers this activity as the data-click listener on each given cell.
	 */
	private void setDataClickListener(ZxrTableItem...datas) {
		for (ZxrTableItem item : datas) {
			item.setOnDataClickListener(this);
		}
	}
	
	/**
	 * Sends one request whose endpoint depends on statistic_type and fills the whole screen from
	 * the single TruckLoadingTotalAmount it returns.
	 */
	private void loadData() {
		UICallBack<TruckLoadingTotalAmount> taskCallBack = new UICallBack<TruckLoadingTotalAmount>() {
			@Override
			public void onTaskSucceed(TruckLoadingTotalAmount result) {
				// Kept for onDataClick, which forwards whichever list matches statistic_type.
				truckLoadingIdList = result.getTruckLoadingIdList();
				ticketIdList = result.getTicketIdList();
				
				tv_carGrossProfit.setText("￥" + UnitTransformUtil.cent2unit(result.getCarGrossProfit()));
				
				// payableAmount is reused for each line item, while the two totals are accumulated
				// as raw amounts and converted only once at the end. For example, 1200 + 300 + 0 +
				// 0 + 500 gives an income total of 2000, which is then passed once through
				// cent2unit.
				Long payableAmount, receivableAmountTotal = 0L, paypalAmountTotal = 0L;
				
				// The five income lines are shown in red with a plus sign, and each is added to
				// receivableAmountTotal.
				payableAmount = result.getOrderPayAmount();
				receivableAmountTotal += payableAmount;
				item_p_0_0.setItemData("+" + UnitTransformUtil.cent2unit(payableAmount));
				item_p_0_0.setItemDataColor(R.color.zcommon_red);
				
				payableAmount = result.getPickUpPayAmount();
				receivableAmountTotal += payableAmount;
				item_p_0_1.setItemData("+" + UnitTransformUtil.cent2unit(payableAmount));
				item_p_0_1.setItemDataColor(R.color.zcommon_red);
				
				payableAmount = result.getReturnTicketPayAmount();
				receivableAmountTotal += payableAmount;
				item_p_0_2.setItemData("+" + UnitTransformUtil.cent2unit(payableAmount));
				item_p_0_2.setItemDataColor(R.color.zcommon_red);
				
				payableAmount = result.getMonthlyPayAmount();
				receivableAmountTotal += payableAmount;
				item_p_1_0.setItemData("+" + UnitTransformUtil.cent2unit(payableAmount));
				item_p_1_0.setItemDataColor(R.color.zcommon_red);
				
				payableAmount = result.getGoodsMoneyPayAmount();
				receivableAmountTotal += payableAmount;
				item_p_1_1.setItemData("+" + UnitTransformUtil.cent2unit(payableAmount));
				item_p_1_1.setItemDataColor(R.color.zcommon_red);
				
				tv_totalEarn.setText("收入 +" + UnitTransformUtil.cent2unit(receivableAmountTotal));
				
				// The five expense lines are shown in green with a minus sign, and each is added
				// to paypalAmountTotal.
				payableAmount = result.getDeliveryCargoChargeAmount();
				paypalAmountTotal += payableAmount;
				item_p_2_0.setItemData("-" + UnitTransformUtil.cent2unit(payableAmount));
				item_p_2_0.setItemDataColor(R.color.green);
				
				payableAmount = result.getAdvanceAmount();
				paypalAmountTotal += payableAmount;
				item_p_2_1.setItemData("-" + UnitTransformUtil.cent2unit(payableAmount));
				item_p_2_1.setItemDataColor(R.color.green);
				
				payableAmount = result.getCarFreight();
				paypalAmountTotal += payableAmount;
				item_p_2_2.setItemData("-" + UnitTransformUtil.cent2unit(payableAmount));
				item_p_2_2.setItemDataColor(R.color.green);
				
				payableAmount = result.getReceiveCargoChargeAmount();
				paypalAmountTotal += payableAmount;
				item_p_3_0.setItemData("-" + UnitTransformUtil.cent2unit(payableAmount));
				item_p_3_0.setItemDataColor(R.color.green);
				
				payableAmount = result.getRebateAmount();
				paypalAmountTotal += payableAmount;
				item_p_3_1.setItemData("-" + UnitTransformUtil.cent2unit(payableAmount));
				item_p_3_1.setItemDataColor(R.color.green);
				
				tv_totalPay.setText("支出 -" + UnitTransformUtil.cent2unit(paypalAmountTotal));
				
				// Each grid row shows the all, closed and open variants of one amount category, in
				// the same column order used by onDataClick.
				item_0_0.setItemData(UnitTransformUtil.cent2unit(result.getAllReceivableOrderPay()));
				item_0_1.setItemData(UnitTransformUtil.cent2unit(result.getCloseReceivableOrderPay()));
				item_0_2.setItemData(UnitTransformUtil.cent2unit(result.getOpenReceivableOrderPay()));
				
				item_1_0.setItemData(UnitTransformUtil.cent2unit(result.getAllReceivableReturnTicketPay()));
				item_1_1.setItemData(UnitTransformUtil.cent2unit(result.getCloseReceivableReturnTicketPay()));
				item_1_2.setItemData(UnitTransformUtil.cent2unit(result.getOpenReceivableReturnTicketPay()));
				
				item_2_0.setItemData(UnitTransformUtil.cent2unit(result.getAllReceivableMonthlyPay()));
				item_2_1.setItemData(UnitTransformUtil.cent2unit(result.getCloseReceivableMonthlyPay()));
				item_2_2.setItemData(UnitTransformUtil.cent2unit(result.getOpenReceivableMonthlyPay()));
				
				item_3_0.setItemData(UnitTransformUtil.cent2unit(result.getAllReceivableGoodsMoneyPay()));
				item_3_1.setItemData(UnitTransformUtil.cent2unit(result.getCloseReceivableGoodsMoneyPay()));
				item_3_2.setItemData(UnitTransformUtil.cent2unit(result.getOpenReceivableGoodsMoneyPay()));
				
				item_4_0.setItemData(UnitTransformUtil.cent2unit(result.getAllReceivableFromTotal()));
				item_4_1.setItemData(UnitTransformUtil.cent2unit(result.getCloseReceivableFromTotal()));
				item_4_2.setItemData(UnitTransformUtil.cent2unit(result.getOpenReceivableFromTotal()));
				
				item_5_0.setItemData(UnitTransformUtil.cent2unit(result.getAllPayableAdvance()));
				item_5_1.setItemData(UnitTransformUtil.cent2unit(result.getClosePayableAdvance()));
				item_5_2.setItemData(UnitTransformUtil.cent2unit(result.getOpenPayableAdvance()));
				
				item_6_0.setItemData(UnitTransformUtil.cent2unit(result.getAllPayableCargoInfo()));
				item_6_1.setItemData(UnitTransformUtil.cent2unit(result.getClosePayableCargoInfo()));
				item_6_2.setItemData(UnitTransformUtil.cent2unit(result.getOpenPayableCargoInfo()));
				
				item_7_0.setItemData(UnitTransformUtil.cent2unit(result.getAllPayableFromTotal()));
				item_7_1.setItemData(UnitTransformUtil.cent2unit(result.getClosePayableFromTotal()));
				item_7_2.setItemData(UnitTransformUtil.cent2unit(result.getOpenPayableFromTotal()));
				
				item_8_0.setItemData(UnitTransformUtil.cent2unit(result.getAllReceivablePickUpPay()));
				item_8_1.setItemData(UnitTransformUtil.cent2unit(result.getCloseReceivablePickUpPay()));
				item_8_2.setItemData(UnitTransformUtil.cent2unit(result.getOpenReceivablePickUpPay()));
				
				item_9_0.setItemData(UnitTransformUtil.cent2unit(result.getAllReceivableCargoInfo()));
				item_9_1.setItemData(UnitTransformUtil.cent2unit(result.getCloseReceivableCargoInfo()));
				item_9_2.setItemData(UnitTransformUtil.cent2unit(result.getOpenReceivableCargoInfo()));
				
				item_10_0.setItemData(UnitTransformUtil.cent2unit(result.getAllReceivableToTotal()));
				item_10_1.setItemData(UnitTransformUtil.cent2unit(result.getCloseReceivableToTotal()));
				item_10_2.setItemData(UnitTransformUtil.cent2unit(result.getOpenReceivableToTotal()));
				
				// The content is revealed only after every cell has been filled, so a partly
				// filled grid is never shown.
				sv_main.setVisibility(View.VISIBLE);
			}

			@Override
			public void onTaskFailure(String failReason) {
				// Lets the base callback handle the failure reason first, then closes the screen,
				// because there is nothing to display.
				super.onTaskFailure(failReason);
				LoadTruckStatisticsActivity.this.finish();
			}
		};
		
		// Only the two known types issue a request; for any other type the callback never runs and
		// the cells stay unfilled.
		switch (statistic_type) {
		case STATISTICS_TYPE_TRUCKLOADING_LIST:
			// The truck-loading variant queries by the search criteria, while the ticket variant
			// queries by the single loading's id.
			ZxrApiUtil.searchTotalAmountByTruckLoadingList(getRpcTaskManager(), search, taskCallBack);
			break;
		case STATISTICS_TYPE_TICKET_LIST:
			ZxrApiUtil.searchTotalAmountByTicketList(getRpcTaskManager(), loading.getId(), taskCallBack);
			break;
		}
	}

	@Override
	public void onDataClick(ZxrTableItem dataItem) {
		// Left null when the view id matches no case below, and that null is passed on as
		// truckLoadingType.
		TruckLoadingType totalAmountType = null;//各种类型金额
		// Defaults to 8; the cases for rows 3, 6 and 9 set no subject, so they keep this default.
		Long subjectId = 8L;//查询科目
		// Maps the tapped cell to its amount type and subject id. For example, item_1_2 gives
		// OpenReceivableReturnTicketPay with subject 3.
		switch (dataItem.getId()) {
		case R.id.item_0_0: totalAmountType = TruckLoadingType.AllReceivableOrderPay; subjectId = 1L; break;
		case R.id.item_0_1: totalAmountType = TruckLoadingType.CloseReceivableOrderPay; subjectId = 1L; break;
		case R.id.item_0_2: totalAmountType = TruckLoadingType.OpenReceivableOrderPay; subjectId = 1L; break;
		case R.id.item_1_0: totalAmountType = TruckLoadingType.AllReceivableReturnTicketPay; subjectId = 3L; break;
		case R.id.item_1_1: totalAmountType = TruckLoadingType.CloseReceivableReturnTicketPay; subjectId = 3L; break;
		case R.id.item_1_2: totalAmountType = TruckLoadingType.OpenReceivableReturnTicketPay; subjectId = 3L; break;
		case R.id.item_2_0: totalAmountType = TruckLoadingType.AllReceivableMonthlyPay; subjectId = 5L; break;
		case R.id.item_2_1: totalAmountType = TruckLoadingType.CloseReceivableMonthlyPay; subjectId = 5L; break;
		case R.id.item_2_2: totalAmountType = TruckLoadingType.OpenReceivableMonthlyPay; subjectId = 5L; break;
		case R.id.item_3_0: totalAmountType = TruckLoadingType.AllReceivableGoodsMoneyPay; break;
		case R.id.item_3_1: totalAmountType = TruckLoadingType.CloseReceivableGoodsMoneyPay; break;
		case R.id.item_3_2: totalAmountType = TruckLoadingType.OpenReceivableGoodsMoneyPay; break;
		case R.id.item_5_0: totalAmountType = TruckLoadingType.AllPayableAdvance; subjectId = 8L; break;
		case R.id.item_5_1: totalAmountType = TruckLoadingType.ClosePayableAdvance; subjectId = 8L; break;
		case R.id.item_5_2: totalAmountType = TruckLoadingType.OpenPayableAdvance; subjectId = 8L; break;
		case R.id.item_6_0: totalAmountType = TruckLoadingType.AllPayableCargoInfo; break;
		case R.id.item_6_1: totalAmountType = TruckLoadingType.ClosePayableCargoInfo; break;
		case R.id.item_6_2: totalAmountType = TruckLoadingType.OpenPayableCargoInfo; break;
		case R.id.item_8_0: totalAmountType = TruckLoadingType.AllReceivablePickUpPay; subjectId = 2L; break;
		case R.id.item_8_1: totalAmountType = TruckLoadingType.CloseReceivablePickUpPay; subjectId = 2L; break;
		case R.id.item_8_2: totalAmountType = TruckLoadingType.OpenReceivablePickUpPay; subjectId = 2L; break;
		case R.id.item_9_0: totalAmountType = TruckLoadingType.AllReceivableCargoInfo; break;
		case R.id.item_9_1: totalAmountType = TruckLoadingType.CloseReceivableCargoInfo; break;
		case R.id.item_9_2: totalAmountType = TruckLoadingType.OpenReceivableCargoInfo; break;
		}
		
		StringBuilder filter = new StringBuilder();
		String itemName = dataItem.getItemName();
		String itemData = dataItem.getItemData();
		// Builds the caption for the list screen from the optional condition, the cell name, its
		// shown amount and the currency suffix. For example, condition "A", name "N" and data
		// "12.50" give "A N12.50元", and with a null condition the result starts at the name.
		filter.append(condition == null ? "" : condition + " ").append(itemName).append(itemData).append("元");
				
		List<Long> queryList = null;//明细列表
		// Chooses the id list that matches the screen type; for any other type queryList stays
		// null.
		if (STATISTICS_TYPE_TICKET_LIST == statistic_type) {
			queryList = ticketIdList;
		} else if (STATISTICS_TYPE_TRUCKLOADING_LIST == statistic_type) {
			queryList = truckLoadingIdList;
		}
		StatisticListActivity_.intent(this)
			.statistic_type(statistic_type)
			.queryList(queryList == null ? null : new ArrayList<Long>(queryList))
			.truckLoadingType(totalAmountType)
			.filter(filter.toString())
			.subjectId(subjectId)
			.start();
	}

	/**
	 * Returning true asks the base activity to offer help on this screen.
	 */
	@Override
	public boolean isDisPlayHelp() {
		return true;
	}

	@Override
	public void helpOL() {
		HelpUtil.intentFinance(this);
	}
}
