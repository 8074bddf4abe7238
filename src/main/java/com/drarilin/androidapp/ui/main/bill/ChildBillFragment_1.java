/*
 * Shows the freight part of a bill screen hosted by MainBillActivityNew: amounts for freight
 * received, not received, paid and unpaid, two totals, and a daily gross-profit chart drawn in a
 * WebView. All shared state (date range, site, filter condition, income and expenditure subject
 * totals) is read from the host activity. refreshUI fills the text views from those totals, while
 * loadData runs an RPC for per-day profit and passes the result to a local HTML page. Taps on the
 * amounts open BillSubjectListAct with the matching filtered list as JSON; taps on the chart, or a
 * call from the page's script, reload the chart.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.Constant;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.utils.FilterSubjectTotal;
import com.drarilin.androidapp.utils.ObjectCopyUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.StrUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.BillProfitType;
import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.model.DateTotal;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.PaginatorWithTotal;
import com.branedor.xline.model.SubjectTotal;
import com.branedor.xline.service.BillService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChildBillFragment_1 extends AbsChildBillFragment {

	/**
	 * Host activity, set only when it is a MainBillActivityNew; while null, loadData and refreshUI
	 * do nothing and clicks only show a toast.
	 */
	private MainBillActivityNew context;

	private LinearLayout llRecevierClose;
	private LinearLayout llRecevierOpen;
	private LinearLayout llPayOpen;
	private LinearLayout llPayClose;

	private TextView tvRecevierClose;
	private TextView tvRecevierOpen;
	private TextView tvPayClose;
	private TextView tvPayOpen;

	private TextView tvPayTotal;
	private TextView tvRecevierTotal;
	
	/**
	 * Chart points for the last loaded result, reused across loads and serialized to JSON for the
	 * page.
	 */
	private List<ItemObj> maoList;
	
	private WebView wvMaoli;

	/**
	 * Any other host leaves context null, which turns off loading, refreshing and navigation in
	 * this fragment.
	 */
	public void onAttach(Activity activity) {
		if (activity instanceof MainBillActivityNew)
			this.context = (MainBillActivityNew) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.child_bill_fragment_1, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initUI(view);
		// Views must be bound before loadData, because its callback writes to wvMaoli.
		loadData();
	}

	/**
	 * setLayerType needs API level 11; the annotation only silences the lint warning for it.
	 */
	@SuppressLint("NewApi")
	private void initUI(View view) {
		tvRecevierTotal = (TextView) view.findViewById(R.id.tvRecevierTotal);
		tvPayTotal = (TextView) view.findViewById(R.id.tvPayTotal);
		llRecevierClose = (LinearLayout) view
				.findViewById(R.id.llRecevierClose);
		llRecevierOpen = (LinearLayout) view.findViewById(R.id.llRecevierOpen);
		llPayOpen = (LinearLayout) view.findViewById(R.id.llPayOpen);
		llPayClose = (LinearLayout) view.findViewById(R.id.llPayClose);

		tvRecevierClose = (TextView) view.findViewById(R.id.tvRecevierClose);
		tvRecevierOpen = (TextView) view.findViewById(R.id.tvRecevierOpen);
		tvPayClose = (TextView) view.findViewById(R.id.tvPayClose);
		tvPayOpen = (TextView) view.findViewById(R.id.tvPayOpen);
		
		wvMaoli = (WebView) view.findViewById(R.id.wvMaoli);
		wvMaoli.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		WebSettings settings = wvMaoli.getSettings();  
        settings.setDefaultTextEncodingName("UTF-8");
        wvMaoli.getSettings().setJavaScriptEnabled(true);

        // The page's script reaches MaoliJS under the name "control".
        wvMaoli.addJavascriptInterface(new MaoliJS(), "control");
		

		llRecevierClose.setOnClickListener(onClickListener);
		llRecevierOpen.setOnClickListener(onClickListener);
		llPayOpen.setOnClickListener(onClickListener);
		llPayClose.setOnClickListener(onClickListener);

		// A chart tap has no case of its own in onClickListener, so it falls to the default branch
		// and reloads the chart.
		wvMaoli.setOnClickListener(onClickListener);
		
		tvRecevierTotal.setOnClickListener(onClickListener);
		tvPayTotal.setOnClickListener(onClickListener);
	}

	@Override
	public void loadData() {

		// Without a MainBillActivityNew host there is no condition or date range to query with.
		if (context != null) {
			// An empty bill-model preference, or one equal to CreateTicket, selects
			// countProfitDaily; any other value selects countCloseSiteProfitDaily.
			boolean isCreateTicket = false;
			if(!StrUtil.null2Str(App.preferences.getBillModel()).equals("")){
				if(StrUtil.null2Str(App.preferences.getBillModel()).equals(Constant.BillType.CreateTicket.toString())){
					isCreateTicket = true;
				}
			} else {
				isCreateTicket = true;
			}
			
			// The date range is set on the object returned by ObjectCopyUtil.copy, not on
			// context.condition itself.
			CommonCondition tempCondition = (CommonCondition) ObjectCopyUtil.copy(context.condition);
			Date tempStartDate = new Date(context.beginDate);
			Date tempEndDate = new Date(context.endDate);

			tempCondition.setFromDate(tempStartDate);
			tempCondition.setToDate(tempEndDate);
			// Page 1 with a page size of daysBetween(start, end) asks for the whole range in one
			// page, e.g. 1st to 7th of a month gives size 7.
			getRpcTaskManager().addOperation(
					new RpcInvokeOperation<Paginator<DateTotal>>()
					.setService(BillService.class)
					.setMethod(isCreateTicket ? "countProfitDaily" : "countCloseSiteProfitDaily")
					.setParams(UserCache.getUserId(), BillProfitType.GrossProfit, tempCondition, 1, daysBetween(tempStartDate, tempEndDate))
							.setCallback(new UICallBack<Paginator<DateTotal>>() {

								// Cached results are rendered the same way as fresh ones
								@Override
								public void onGetCache(Object result) {
									onTaskSucceed((Paginator) result);
								}

								@Override
								public void onTaskSucceed(
										Paginator<DateTotal> result) {
									
									// The list is created lazily and cleared on every result, so a
									// cached result followed by a fresh one does not duplicate
									// points.
									if(maoList == null){
										maoList = new ArrayList<ItemObj>();
									}
									maoList.clear();
									long totalTemp = 0;
									
									if(result != null){
										// Records are read from last to first, so the points go to
										// the chart in the reverse of the order the service
										// returned them.
										for(int i=result.getRecords().size()-1;i >= 0;i--){
											DateTotal item = result.getRecords().get(i);
											totalTemp += item.getTotal();
											// daysBetween returns 1 only for the same calendar
											// day, so today's point is drawn in the highlight
											// colour and every other day in grey; a point from
											// yesterday gives 2.
											maoList.add(new ItemObj(DateTimeHelper.getMD(item.getDate()), Double.parseDouble(UnitTransformUtil.cent2unit(item.getTotal())), daysBetween(item.getDate(), new Date()) == 1 ? "#fdd574" : "#cccccc"));
										}
									}
									// Sum of the day totals in cents, made final so the
									// WebViewClient below can read it.
									final long total = totalTemp;
									
									// Eight or more points are drawn as a line chart, seven or
									// fewer as a bar chart.
									if(maoList.size() > 7){
										wvMaoli.loadUrl("file:///android_asset/html5/report/line.html");	
									}else{
										wvMaoli.loadUrl("file:///android_asset/html5/report/bar.html");	
									}
									
									// doDraw can only run once the page has loaded, so it is
									// called from onPageFinished with the title and total, the
									// view's pixel size and the points as JSON.
									wvMaoli.setWebViewClient(new WebViewClient(){
										@Override
										public void onPageFinished(WebView view,String url){
											wvMaoli.loadUrl("javascript:doDraw('毛利  共￥" + UnitTransformUtil.cent2unit(total) + "','"
													+ view.getWidth()
													+"px','" + view.getHeight() +"px','"+ new Gson().toJson(maoList).toString() + "')");
											super.onPageFinished(view,url);
										}
									});
								}
							})).execute();
		}

	}

	@Override
	public void refreshUI() {

		if (context != null) {
			// Income and expenditure are filled independently; an empty or null list shows zero
			// for that side only.
			if (context.incomeSubjectTotals != null && context.incomeSubjectTotals.size() > 0) {
			
				PaginatorWithTotal<SubjectTotal> pwt = FilterSubjectTotal.getIncomeFreightList(context.incomeSubjectTotals);
				
				// The total is close plus open, each treated as 0 when null, then formatted with
				// two decimals.
				tvRecevierTotal.setText("￥ "  +
						UnitTransformUtil.cent2unit(
								LongUtil.zeroIfNull(pwt.getClose())+LongUtil.zeroIfNull(pwt.getOpen()), 2));
				tvRecevierClose.setText("￥ "  +
						UnitTransformUtil.cent2unit(pwt.getClose()));
				tvRecevierOpen.setText("￥ "  +
						UnitTransformUtil.cent2unit(pwt.getOpen()));
			} else {
				tvRecevierTotal.setText("￥ 0.0");
				tvRecevierClose.setText("￥ 0.0");
				tvRecevierOpen.setText("￥ 0.0");
			}

			if (context.expenditureSubjectTotals != null
					&& context.expenditureSubjectTotals.size() > 0) {
				
				PaginatorWithTotal<SubjectTotal> pwt = FilterSubjectTotal.getExpenditureFreightList(context.expenditureSubjectTotals);
				
				tvPayTotal.setText("￥ "  +
						UnitTransformUtil.cent2unit(
								LongUtil.zeroIfNull(pwt.getClose())+LongUtil.zeroIfNull(pwt.getOpen()), 2));
				tvPayClose.setText("￥ "  +
						UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(pwt.getClose()), 2));
				tvPayOpen.setText("￥ "  +
						UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(pwt.getOpen()), 2));
			} else {
				tvPayTotal.setText("￥ 0.0");
				tvPayClose.setText("￥ 0.0");
				tvPayOpen.setText("￥ 0.0");
			}

			// Called only when a host exists, after both sides have been written.
			super.refreshUI();
		}
	}

	/**
	 * Every detail case passes the same date range and site, a TYPE of CLOSE, OPEN or TOTAL, and
	 * the income or expenditure list filtered by FilterSubjectTotal; receive cases use income, pay
	 * cases use expenditure.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicks can arrive from the page script as well as from views, so the host is checked
			// first.
			if (ChildBillFragment_1.this.context == null) {
				App.showToast("上下文丢失");
				return;
			}
			switch (v.getId()) {
			case R.id.llRecevierClose:
				// Each case logs its own analytics event before opening the list screen.
				ZxrUmengEventManager.getInstance().onEvent(getActivity(), "zxr_AcBill_freightIn_received");
				startActivity((new Intent(getActivity(), BillSubjectListAct.class))
						.putExtra("STARTTIME", context.beginDate)
						.putExtra("ENDTIME", context.endDate)
						.putExtra("SITE", context.mSite)
						.putExtra("TYPE", BillSubjectListAct.Type.CLOSE)
						.putExtra("SubjectTotalList", 
								new Gson().toJson(FilterSubjectTotal.getIncomeFreightList(context.incomeSubjectTotals)))
						.putExtra("TITLE", "运费实收"));

				break;
			case R.id.llRecevierOpen:
				ZxrUmengEventManager.getInstance().onEvent(getActivity(), "zxr_AcBill_freightIn_notReceived");
				startActivity((new Intent(getActivity(), BillSubjectListAct.class))
						.putExtra("STARTTIME", context.beginDate)
						.putExtra("ENDTIME", context.endDate)
						.putExtra("SITE", context.mSite)
						.putExtra("TYPE", BillSubjectListAct.Type.OPEN)
						.putExtra("SubjectTotalList", 
								new Gson().toJson(FilterSubjectTotal.getIncomeFreightList(context.incomeSubjectTotals)))
						.putExtra("TITLE", "运费未收"));
				break;
			case R.id.llPayOpen:
				ZxrUmengEventManager.getInstance().onEvent(getActivity(), "zxr_AcBill_freightOut_notPaid");
				startActivity((new Intent(getActivity(), BillSubjectListAct.class))
						.putExtra("STARTTIME", context.beginDate)
						.putExtra("ENDTIME", context.endDate)
						.putExtra("SITE", context.mSite)
						.putExtra("TYPE", BillSubjectListAct.Type.OPEN)
						.putExtra("SubjectTotalList", 
								new Gson().toJson(FilterSubjectTotal.getExpenditureFreightList(context.expenditureSubjectTotals)))
						.putExtra("TITLE", "运费未付"));
				break;
			case R.id.llPayClose:
				ZxrUmengEventManager.getInstance().onEvent(getActivity(), "zxr_AcBill_freightOut_paid");
				startActivity((new Intent(getActivity(), BillSubjectListAct.class))
						.putExtra("STARTTIME", context.beginDate)
						.putExtra("ENDTIME", context.endDate)
						.putExtra("SITE", context.mSite)
						.putExtra("TYPE", BillSubjectListAct.Type.CLOSE)
						.putExtra("SubjectTotalList",  
								new Gson().toJson(FilterSubjectTotal.getExpenditureFreightList(context.expenditureSubjectTotals)))
						.putExtra("TITLE", "运费实付"));
				break;
				
			case R.id.tvRecevierTotal:
				ZxrUmengEventManager.getInstance().onEvent(getActivity(), "zxr_AcBill_freightIn_entry");
				startActivity((new Intent(getActivity(), BillSubjectListAct.class))
						.putExtra("STARTTIME", context.beginDate)
						.putExtra("ENDTIME", context.endDate)
						.putExtra("SITE", context.mSite)
						.putExtra("TYPE", BillSubjectListAct.Type.TOTAL)
						.putExtra("SubjectTotalList", 
								new Gson().toJson(FilterSubjectTotal.getIncomeFreightList(context.incomeSubjectTotals)))
						.putExtra("TITLE", "运费应收"));
				break;
			case R.id.tvPayTotal:
				ZxrUmengEventManager.getInstance().onEvent(getActivity(), "zxr_AcBill_freightOut_entry");
				startActivity((new Intent(getActivity(), BillSubjectListAct.class))
						.putExtra("STARTTIME", context.beginDate)
						.putExtra("ENDTIME", context.endDate)
						.putExtra("SITE", context.mSite)
						.putExtra("TYPE", BillSubjectListAct.Type.TOTAL)
						.putExtra("SubjectTotalList",  
								new Gson().toJson(FilterSubjectTotal.getExpenditureFreightList(context.expenditureSubjectTotals)))
						.putExtra("TITLE", "运费应付"));
				break;
			default:
				// Reached by the chart WebView and by MaoliJS, both of which reload the chart.
				loadData();
				break;
			}
		}
	};
	
	/**
	 * Gson writes these fields under their own names, so name, value and color are the keys the
	 * chart page receives.
	 */
	class ItemObj{
		
		public ItemObj(String name,double value,String color){
			this.name = name;
			this.value = value;
			this.color = color;
		}
		
		public String name;
		public double value;
		public String color;
	}
	
	/**
	 * Bridge object exposed to the chart page; calling control.startActivity() from script behaves
	 * like tapping the chart.
	 */
	class MaoliJS{
		
		/**
		 * Only methods with this annotation are callable from the page; the WebView calls them on
		 * its own thread, not the UI thread.
		 */
		@JavascriptInterface
		public void startActivity(){
			onClickListener.onClick(wvMaoli);
		}
	}
    // Number of calendar days from smdate to bdate, counting both ends
    public static int daysBetween(Date smdate, Date bdate) {
        // Stays 0 if parsing fails, so the method then returns 1.
        long between_days = 0;
        try {
        	 // Formatting to yyyy-MM-dd and parsing back drops the time of day, so both dates
        	 // become local midnight before subtracting.
        	 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        	        smdate = sdf.parse(sdf.format(smdate));
        	        bdate = sdf.parse(sdf.format(bdate));
        	        Calendar cal = Calendar.getInstance();
        	        cal.setTime(smdate);
        	        long time1 = cal.getTimeInMillis();
        	        cal.setTime(bdate);
        	        long time2 = cal.getTimeInMillis();
        	        // Whole milliseconds between the two midnights, divided by the length of a
        	        // day and rounded, as a daylight-saving day is not 24 hours long.
        	        between_days = Math.round((time2 - time1) / (1000.0 * 3600 * 24));
        }catch(ParseException e){
        	e.printStackTrace();
        }
        // Adding 1 counts both ends, e.g. the 1st to the 3rd gives 2 + 1 = 3, and a single day
        // gives 1; Integer.parseInt throws if the day count is outside the int range.
        return Integer.parseInt(String.valueOf(between_days)) + 1;
    }
}
