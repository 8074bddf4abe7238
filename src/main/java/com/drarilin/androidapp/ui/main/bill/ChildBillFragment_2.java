/*
 * Shows the open (unsettled) amounts on one page of the bill screen. The host MainBillActivityNew,
 * captured in onAttach, supplies the date range, site, query condition and the income and
 * expenditure subject totals. The freight amounts come from those totals in refreshUI. The
 * cargo-payment amounts come from a checkCustomerPayForCargo RPC fired by loadData once the views
 * are bound. Tapping a row opens a detail screen built from the same host state.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.utils.FilterSubjectTotal;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.LogisticsCheckTotal;
import com.branedor.xline.model.PaginatorWithTotal;
import com.branedor.xline.model.SubjectTotal;
import com.branedor.xline.service.LogisticsCheckService;

public class ChildBillFragment_2 extends AbsChildBillFragment {

	/**
	 * Amount labels filled by loadData (cargo) and refreshUI (freight), and the tappable rows
	 * around them.
	 */
	private TextView tvReciverCargoOpen, tvReciverFeightOpen, tvPayFreightOpen, tvPayCargoOpen;
	private LinearLayout llReciverFeightOpen, llReciverCargoOpen, llPayFreightOpen, llPayCargoOpen;
	/**
	 * Stays null when the host is not a MainBillActivityNew; loadData then does nothing and every
	 * row tap only shows a toast.
	 */
	private MainBillActivityNew context;

	@Override
	public void onAttach(Activity activity) {
		if (activity instanceof MainBillActivityNew) {
			context = (MainBillActivityNew) activity;
		}
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.child_bill_fragment_2, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views must be bound before loadData, because the RPC callbacks write straight into the
		// cargo labels.
		initUI(view);
		loadData();
	}

	@SuppressLint("NewApi")
	private void initUI(View view) {
		tvReciverCargoOpen = (TextView) view.findViewById(R.id.tvReciverCargoOpen);
		tvReciverFeightOpen = (TextView) view.findViewById(R.id.tvReciverFeightOpen);
		tvPayFreightOpen = (TextView) view.findViewById(R.id.tvPayFreightOpen);
		tvPayCargoOpen = (TextView) view.findViewById(R.id.tvPayCargoOpen);

		llReciverFeightOpen = (LinearLayout) view.findViewById(R.id.llReciverFeightOpen);
		llReciverCargoOpen = (LinearLayout) view.findViewById(R.id.llReciverCargoOpen);
		llPayFreightOpen = (LinearLayout) view.findViewById(R.id.llPayFreightOpen);
		llPayCargoOpen = (LinearLayout) view.findViewById(R.id.llPayCargoOpen);

		// All four rows share one listener that dispatches on the view id.
		llReciverFeightOpen.setOnClickListener(onClickListener);
		llReciverCargoOpen.setOnClickListener(onClickListener);
		llPayFreightOpen.setOnClickListener(onClickListener);
		llPayCargoOpen.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (context == null) {
				App.showToast("上下文丢失");
			} else {
				switch (v.getId()) {
				// Freight unreceived: the host's income totals are filtered to freight and
				// serialized with Gson, because the list travels in the intent as a JSON string.
				// TYPE is OPEN.
				case R.id.llReciverFeightOpen:// 运费未收
					startActivity(new Intent(getActivity(), BillSubjectListAct.class)
							.putExtra("STARTTIME", context.beginDate)
							.putExtra("ENDTIME", context.endDate)
							.putExtra("SITE", context.mSite)
							.putExtra("TYPE", BillSubjectListAct.Type.OPEN)
							.putExtra(
									"SubjectTotalList",
									new Gson().toJson(FilterSubjectTotal.getIncomeFreightList(context.incomeSubjectTotals)))
							.putExtra("TITLE", "运费未收"));
					break;
				case R.id.llReciverCargoOpen:// 货款未收
					// Cargo rows go to a different screen, which gets the site id and name as
					// separate extras instead of the site object.
					startActivity(new Intent(getActivity(), TicketSearchPayment4CargoActivity.class)
							.putExtra("STARTTIME", context.beginDate)
							.putExtra("ENDTIME", context.endDate)
							.putExtra("site_id", context.mSite.getId())
							.putExtra("site_name", context.mSite.getName())
							.putExtra("customer_or_site", TicketSearchPayment4CargoActivity.CUSTOMER)
							.putExtra("search_status", EnumCargoBillPayType.Unreceived.getValue()));
					break;
				case R.id.llPayFreightOpen:// 运费未付
					startActivity(new Intent(getActivity(), BillSubjectListAct.class)
							.putExtra("STARTTIME", context.beginDate)
							.putExtra("ENDTIME", context.endDate)
							.putExtra("SITE", context.mSite)
							.putExtra("TYPE", BillSubjectListAct.Type.OPEN)
							.putExtra(
									"SubjectTotalList",
									new Gson().toJson(FilterSubjectTotal.getExpenditureFreightList(context.expenditureSubjectTotals)))
							.putExtra("TITLE", "运费未付"));
					break;
				case R.id.llPayCargoOpen:// 货款未付
					startActivity(new Intent(getActivity(), TicketSearchPayment4CargoActivity.class)
							.putExtra("STARTTIME", context.beginDate)
							.putExtra("ENDTIME", context.endDate)
							.putExtra("site_id", context.mSite.getId())
							.putExtra("site_name", context.mSite.getName())
							.putExtra("customer_or_site", TicketSearchPayment4CargoActivity.CUSTOMER)
							.putExtra("search_status", EnumCargoBillPayType.Unpaid.getValue()));
					break;
				// Any other view using this listener triggers a reload; the four rows registered
				// in initUI never reach this branch.
				default:
					loadData();
					break;
				}
			}
		}
	};

	@Override
	public void loadData() {
		if (context != null) {
			// Fetches the cargo-payment check total for the current user with a null second
			// argument and the host's condition.
			getRpcTaskManager()
					.enableProgress(false)
					.addOperation(
							new RpcInvokeOperation<LogisticsCheckTotal>()
									.setService(LogisticsCheckService.class)
									.setMethod("checkCustomerPayForCargo")
									.setParams(UserCache.getUserId(), null,
											context.condition)
									.setCallback(
											new UICallBack<LogisticsCheckTotal>() {
												@Override
												public void onTaskFailure(
														String failReason) {
													// On failure both cargo labels are reset to zero
													// before the base class handles the reason.
													tvReciverCargoOpen.setText("￥ 0");
													tvPayCargoOpen.setText("￥ 0");
													super.onTaskFailure(failReason);
												}

												@Override
												public void onGetCache(
														Object result) {
													// Cached results take the same display path as fresh
													// ones.
													onTaskSucceed((LogisticsCheckTotal) result);
												}

												@Override
												public void onTaskSucceed(
														LogisticsCheckTotal result) {
													if (result != null) {
														// The open receivable and payable are converted from
														// cents with cent2unit before display.
														tvReciverCargoOpen.setText("￥ "
																+ UnitTransformUtil.cent2unit(result
																		.getOpenReceivable()));
														tvPayCargoOpen.setText("￥ "
																+ UnitTransformUtil.cent2unit(result
																		.getOpenPayable()));
													} else {
														// A null result is shown as "￥ 0"; the freight
														// fields in refreshUI use "￥ 0.0" for their empty
														// case.
														tvReciverCargoOpen.setText("￥ 0");
														tvPayCargoOpen.setText("￥ 0");
													}
												}
											})).execute();
		} 

	}

	@Override
	public void refreshUI() {
		// Only the freight labels are refreshed here, from the host's current totals. A null or
		// empty list shows zero without calling the filter, so the filter only ever sees a
		// non-empty list.
		if (context.incomeSubjectTotals != null && context.incomeSubjectTotals.size() > 0) {
			PaginatorWithTotal<SubjectTotal> pwt = FilterSubjectTotal.getIncomeFreightList(context.incomeSubjectTotals);
			tvReciverFeightOpen.setText("￥ " + UnitTransformUtil.cent2unit(pwt.getOpen()));
		} else
			tvReciverFeightOpen.setText("￥ 0.0");
		if (context.expenditureSubjectTotals != null && context.expenditureSubjectTotals.size() > 0) {
			PaginatorWithTotal<SubjectTotal> pwt = FilterSubjectTotal.getExpenditureFreightList(context.expenditureSubjectTotals);
			tvPayFreightOpen.setText("￥ " + UnitTransformUtil.cent2unit(pwt.getOpen()));
		} else
			tvPayFreightOpen.setText("￥ 0.0");
		// Own labels are updated before the base refresh runs.
		super.refreshUI();
	}

}
