/*
 * Shows the balance and closed (settled) business totals on one page of the bill screen, reading
 * shared state from the host MainBillActivityNew. loadData calls the countBalance RPC and fills
 * the previous, period and current balance labels. refreshUI fills four closed totals from the
 * host's income and expenditure subject lists and re-applies the visibility of the trJieyu row,
 * which depends on the stored bill model. Each tappable row opens BillSubjectListAct with the
 * matching filtered list.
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
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.Constant;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.utils.FilterSubjectTotal;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.StrUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.Balance;
import com.branedor.xline.model.PaginatorWithTotal;
import com.branedor.xline.model.SubjectTotal;
import com.branedor.xline.service.BillService;

public class ChildBillFragment_3 extends AbsChildBillFragment {

	/**
	 * The first three labels hold the RPC balance; the other four hold closed subject totals
	 * computed in refreshUI.
	 */
	private TextView tvLastTotal, tvNowHasTotal, tvNowTotal, tvOperateReciver, tvCargoFee, tvOperatePay, tvPayQther;
	private LinearLayout llOperateReciver, llCargoFee, llOperatePay, llPayQther;
	/**
	 * Row shown or hidden by showOrHiddenJieyu depending on the bill model preference.
	 */
	private TableRow trJieyu;
	/**
	 * Null unless the host is a MainBillActivityNew, in which case loadData is skipped and taps
	 * only toast.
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.child_bill_fragment_3, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initUI(view);
		// initUI must come first: it binds the labels the countBalance callback writes to and sets
		// the row visibility.
		loadData();
	}

	@SuppressLint("NewApi")
	private void initUI(View view) {
		tvLastTotal = (TextView) view.findViewById(R.id.tvLastTotal);
		trJieyu = (TableRow) view.findViewById(R.id.trJieyu);
		tvNowHasTotal = (TextView) view.findViewById(R.id.tvNowHasTotal);
		tvNowTotal = (TextView) view.findViewById(R.id.tvNowTotal);

		tvOperateReciver = (TextView) view.findViewById(R.id.tvOperateReciver);
		tvCargoFee = (TextView) view.findViewById(R.id.tvCargoFee);
		tvOperatePay = (TextView) view.findViewById(R.id.tvOperatePay);
		tvPayQther = (TextView) view.findViewById(R.id.tvPayQther);

		llOperateReciver = (LinearLayout) view.findViewById(R.id.llOperateReciver);
		llCargoFee = (LinearLayout) view.findViewById(R.id.llCargoFee);
		llOperatePay = (LinearLayout) view.findViewById(R.id.llOperatePay);
		llPayQther = (LinearLayout) view.findViewById(R.id.llPayQther);

		llOperateReciver.setOnClickListener(onClickListener);
		llCargoFee.setOnClickListener(onClickListener);
		llOperatePay.setOnClickListener(onClickListener);
		llPayQther.setOnClickListener(onClickListener);

		// Applied once here and again on every refreshUI, so a changed bill model preference is
		// picked up on refresh.
		showOrHiddenJieyu();
	}

	private void showOrHiddenJieyu() {
		// An empty bill model and CreateTicket both count as create-ticket mode and hide the row;
		// any other value shows it.
		boolean isCreateTicket = false;
		if (StrUtil.null2Str(App.preferences.getBillModel()).equals("") ||
				StrUtil.null2Str(App.preferences.getBillModel()).equals(Constant.BillType.CreateTicket.toString())) {
			isCreateTicket = true;
		}
		if (isCreateTicket) {
			// Guards against a layout without this row, since findViewById would then have
			// returned null.
			if (trJieyu != null) {
				trJieyu.setVisibility(View.GONE);
			}
		} else {
			if (trJieyu != null) {
				trJieyu.setVisibility(View.VISIBLE);
			}
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (context == null) {
				App.showToast("上下文丢失");
			} else {
				switch (v.getId()) {
				// All four rows open the same list screen with TYPE CLOSE; only the filtered
				// subject list and the title differ.
				case R.id.llOperateReciver:// 营业转入
					startActivity(new Intent(getActivity(), BillSubjectListAct.class)
							.putExtra("STARTTIME", context.beginDate)
							.putExtra("ENDTIME", context.endDate)
							.putExtra("SITE", context.mSite)
							.putExtra("TYPE", BillSubjectListAct.Type.CLOSE)
							.putExtra("SubjectTotalList",
									new Gson().toJson(FilterSubjectTotal.getIncomeBusinessList(context.incomeSubjectTotals)))
							.putExtra("TITLE", "营业转入"));
					break;
				case R.id.llCargoFee:// 货款手续费
					startActivity(new Intent(getActivity(), BillSubjectListAct.class)
							.putExtra("STARTTIME", context.beginDate)
							.putExtra("ENDTIME", context.endDate)
							.putExtra("SITE", context.mSite)
							.putExtra("TYPE", BillSubjectListAct.Type.CLOSE)
							.putExtra("SubjectTotalList",
									new Gson().toJson(FilterSubjectTotal.getIncomeCargoFeeList(context.incomeSubjectTotals)))
							.putExtra("TITLE", "货款手续费"));
					break;
				case R.id.llOperatePay:// 营业转出
					startActivity(new Intent(getActivity(), BillSubjectListAct.class)
							.putExtra("STARTTIME", context.beginDate)
							.putExtra("ENDTIME", context.endDate)
							.putExtra("SITE", context.mSite)
							.putExtra("TYPE", BillSubjectListAct.Type.CLOSE)
							.putExtra("SubjectTotalList",
									new Gson().toJson(FilterSubjectTotal
											.getExpenditureBuisnessList(context.expenditureSubjectTotals)))
							.putExtra("TITLE", "营业转出"));
					break;
				case R.id.llPayQther:// 经营支出
					startActivity(new Intent(getActivity(), BillSubjectListAct.class)
							.putExtra("STARTTIME", context.beginDate)
							.putExtra("ENDTIME", context.endDate)
							.putExtra("SITE", context.mSite)
							.putExtra("TYPE", BillSubjectListAct.Type.CLOSE)
							.putExtra("SubjectTotalList",
									new Gson().toJson(FilterSubjectTotal
											.getExpenditureOtherList(context.expenditureSubjectTotals)))
							.putExtra("TITLE", "经营支出"));
					break;

				// Unlike ChildBillFragment_2, unknown ids do nothing here rather than reloading.
				default:
					break;
				}
			}
		}
	};

	@Override
	public void loadData() {
		if (context != null) {
			// Requests the balance for the current user under the host's filter condition.
			getRpcTaskManager()
					.enableProgress(false)
					.addOperation(
							new RpcInvokeOperation<Balance>()
									.setService(BillService.class)
									.setMethod("countBalance")
									.setParams(UserCache.getUserId(), context.condition)
									.setCallback(
											new UICallBack<Balance>() {
												@Override
												public void onTaskFailure(String failReason) {
													// Failure zeroes only the three balance labels; the
													// subject-total labels keep whatever refreshUI last
													// set.
													tvLastTotal.setText("￥ 0.0");
													tvNowHasTotal.setText("￥ 0.0");
													tvNowTotal.setText("￥ 0.0");
													super.onTaskFailure(failReason);
												}

												@Override
												public void onGetCache(Object result) {
													// Cached data is cast and shown exactly like a live
													// result.
													onTaskSucceed((Balance) result);
												}

												@Override
												public void onTaskSucceed(Balance result) {
													if (result != null) {
														// Mapping: getOld goes to the previous-total label,
														// getPeriod to the period label, getCurrent to the
														// current total, each converted from cents.
														tvLastTotal.setText("￥ " + UnitTransformUtil.cent2unit(result.getOld()));
														tvNowHasTotal.setText("￥ " + UnitTransformUtil.cent2unit(result.getPeriod()));
														tvNowTotal.setText("￥ " + UnitTransformUtil.cent2unit(result.getCurrent()));
													} else {
														tvLastTotal.setText("￥ 0.0");
														tvNowHasTotal.setText("￥ 0.0");
														tvNowTotal.setText("￥ 0.0");
													}
												}
											})).execute();
		}

	}

	@Override
	public void refreshUI() {
		// Visibility is re-evaluated before the totals so the row matches the preference at every
		// refresh.
		showOrHiddenJieyu();
		// Income-side totals: business transfer-in and cargo fee, both taken from the closed
		// amount of their filtered subsets. A null or empty list shows zero without calling the
		// filter.
		if (context.incomeSubjectTotals != null && context.incomeSubjectTotals.size() > 0) {
			PaginatorWithTotal<SubjectTotal> stIncomeBusiness = FilterSubjectTotal
					.getIncomeBusinessList(context.incomeSubjectTotals);
			tvOperateReciver.setText("￥ " + UnitTransformUtil.cent2unit(stIncomeBusiness.getClose()));
			PaginatorWithTotal<SubjectTotal> stCargoFee = FilterSubjectTotal.getIncomeCargoFeeList(context.incomeSubjectTotals);
			tvCargoFee.setText("￥ " + UnitTransformUtil.cent2unit(stCargoFee.getClose()));
		} else {
			tvOperateReciver.setText("￥ 0.0");
			tvCargoFee.setText("￥ 0.0");
		}

		// Expenditure-side totals use the same pattern: business transfer-out and other operating
		// spending, both closed amounts.
		if (context.expenditureSubjectTotals != null && context.expenditureSubjectTotals.size() > 0) {
			PaginatorWithTotal<SubjectTotal> stExpenditureBuisness = FilterSubjectTotal
					.getExpenditureBuisnessList(context.expenditureSubjectTotals);
			tvOperatePay.setText("￥ " + UnitTransformUtil.cent2unit(stExpenditureBuisness.getClose()));
			PaginatorWithTotal<SubjectTotal> stExpenditureOther = FilterSubjectTotal
					.getExpenditureOtherList(context.expenditureSubjectTotals);
			tvPayQther.setText("￥ " + UnitTransformUtil.cent2unit(stExpenditureOther.getClose()));
		} else {
			tvOperatePay.setText("￥ 0.0");
			tvPayQther.setText("￥ 0.0");
		}
		super.refreshUI();
	}

}
