/*
 * Deprecated fragment variant of the net-profit breakdown. onCreateView reads the date range from
 * the fragment arguments and wires the grid. onDataLoad sends the same countRetainedProfit request
 * through executeOperation. processResponse rebuilds the four-cell list, and tapping cells 1 to 3
 * opens ProfitActivity with the range, the net-profit type, that cell's total and its date type.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.utils.TextUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.BillProfit;
import com.branedor.xline.model.BillSubject;
import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.model.SubjectTotal;
import com.branedor.xline.service.BillService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Deprecated
public class NetProfitFragment extends BillTabFragment{

	private GridView mGridView;
	private TextView netProfitSummary;
	private ContentGridViewAdapter mAdapter;
	/**
	 * Backing list shared with mAdapter; processResponse clears it and refills it in place, so the
	 * adapter must keep this same instance.
	 */
	List<SubjectTotal> data = new ArrayList<SubjectTotal>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bill_categore_income_fragment, container, false);
		// getArguments() is dereferenced directly, so the fragment must be created with an
		// arguments Bundle. Missing date keys default to the current time.
		beginDate = getArguments().getLong("BEGINDATE", System.currentTimeMillis());
		endDate = getArguments().getLong("ENDDATE", System.currentTimeMillis());
        mGridView = (GridView) view.findViewById(R.id.bill_categore_classify);
        netProfitSummary = (TextView) view.findViewById(R.id.bill_categore_summary);
        mAdapter = new ContentGridViewAdapter(getActivity(), data);
        mGridView.setAdapter(mAdapter);
        
        // The grid, summary and adapter exist only after onCreateView, so processResponse depends
        // on the view having been created.
        mGridView.setOnItemClickListener(listener);
		return view;
	}

	@Override
	public void onDataLoad() {
		CommonCondition condition = new CommonCondition();
		condition.setSiteId(null);
		
		// If either date is null, both are reset to now, giving a single-instant range.
		if (beginDate == null || endDate == null) {
            beginDate = (new Date()).getTime();
            endDate = (new Date()).getTime();
	
		}
		
		condition.setFromDate(DateTimeHelper.getDate(beginDate));
        condition.setToDate(DateTimeHelper.getDate(endDate));

        
		// The operation goes through the inherited executeOperation; only a successful result
		// reaches processResponse.
		executeOperation(new RpcInvokeOperation<BillProfit>().setService(
								BillService.class).setMethod("countRetainedProfit")
								.setParams(UserCache.getUserId(), condition)
								.setCallback(new UICallBack<BillProfit>() {
									@Override
									public void onTaskSucceed(BillProfit result) {
										processResponse(result);
									}
								}));
	}
	
	private void processResponse(BillProfit bp) {
		// A null result leaves the previous grid and summary unchanged.
		if (bp == null) {
			return ;
		}
		
		Context context = getActivity();
		// A response can arrive after the fragment has left its activity. With no Context, the
		// strings cannot be formatted, so the update is skipped.
		if (context == null) {
			return;
		}
		// The summary amount is formatted from cent2unit(0L), independent of bp.
		netProfitSummary.setText(Html.fromHtml(TextUtil.format(
				context,
                R.string.btntext_bill_categore_net_profit_count_tit,
				TextUtil.format(context, R.string.htmltext_color_format, UnitTransformUtil.cent2unit(0L)))));
        netProfitSummary.setTextSize(12);
        // Clearing first stops repeated loads from duplicating the cells.
        data.clear();
        SubjectTotal car= new SubjectTotal();
        BillSubject carProfit = new BillSubject();
        carProfit.setId(1L);
        carProfit.setName("车利润");
        car.setSubject(carProfit);
        // The first cell's total is always 0, and the click listener does nothing for position 0.
        car.setTotal(0L);
        
        SubjectTotal day= new SubjectTotal();
        BillSubject dayProfit = new BillSubject();
        dayProfit.setId(2L);
        dayProfit.setName("日利润");
        day.setSubject(dayProfit);
        day.setTotal(bp.getProfitDay());
        
        SubjectTotal month= new SubjectTotal();
        BillSubject monthProfit = new BillSubject();
        monthProfit.setId(3L);
        monthProfit.setName("月利润");
        month.setSubject(monthProfit);
        month.setTotal(bp.getProfitMonth());
        
        SubjectTotal year= new SubjectTotal();
        BillSubject yearProfit = new BillSubject();
        yearProfit.setId(3L);
        yearProfit.setName("年利润");
        year.setSubject(yearProfit);
        year.setTotal(bp.getProfitYear());
        
        // The add order sets positions 1, 2 and 3 to day, month and year, matching the switch in
        // the listener.
        data.add(car);
        data.add(day);
        data.add(month);
        data.add(year);
        mAdapter.notifyDataSetChanged();
	}
	
	private AdapterView.OnItemClickListener listener =  new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The first cell is not clickable through to details.
			if(position == 0){
				return;
			}
    		Bundle bundle = new Bundle();
    		bundle.putLong("BEGINDATE", beginDate);
    		bundle.putLong("ENDDATE", endDate);
    		bundle.putInt("profit_type_value", EnumBillProfitType.NetProfit.getTypeValue());
    		// Passes the tapped cell's total. For example, position 3 sends bp.getProfitYear().
    		bundle.putLong("profit_total_acount", data.get(position).getTotal());
    		switch(position){
    			case 1:
    				bundle.putInt("profit_date_type_value", EnumBillProfitDateType.Day.getValue());
    				break;
    			case 2:
    				bundle.putInt("profit_date_type_value", EnumBillProfitDateType.Month.getValue());
    				break;
    			case 3:
    				bundle.putInt("profit_date_type_value", EnumBillProfitDateType.Year.getValue());
    				break;
    		};
    		// getActivity() is used as the Context for the intent, so the tap must happen while
    		// the fragment is attached.
    		Intent intent = new Intent(getActivity(), ProfitActivity.class);
    		intent.putExtras(bundle);
    		startActivity(intent);
        }
    };
}
