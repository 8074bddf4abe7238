/*
 * Shows a net-profit breakdown for a date range taken from the launching intent. loadData sends
 * the current user id and a CommonCondition to BillService.countRetainedProfit over RPC. On
 * success, processResponse rebuilds the shared data list as four grid cells and notifies the
 * adapter. Tapping cell 1, 2 or 3 opens ProfitActivity with the range, the net-profit type, that
 * cell's total and a day, month or year date type.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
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

/**
 * 净利界面
 */
public class NetProfitActivity extends BillLeve2BaseActivity {

	private GridView mGridView;
	private TextView netProfitSummary;
	private ContentGridViewAdapter mAdapter;
	/**
	 * Backing list handed to mAdapter; processResponse changes it in place and then notifies, so
	 * the adapter must keep this same list instance.
	 */
	List<SubjectTotal> data = new ArrayList<SubjectTotal>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bill_categore_income_fragment);
		tab = getIntent().getIntExtra("tab", 0);
		// A missing BEGINDATE or ENDDATE extra falls back to the current time, so a launch without
		// extras queries a range that begins and ends now.
		beginDate = getIntent().getLongExtra("BEGINDATE", System.currentTimeMillis());
		endDate = getIntent().getLongExtra("ENDDATE", System.currentTimeMillis());
        mGridView = (GridView) findViewById(R.id.bill_categore_classify);
        netProfitSummary = (TextView) findViewById(R.id.bill_categore_summary);
        // The adapter and the click listener are attached before loadData runs, so the RPC
        // callback always has an adapter to notify.
        mAdapter = new ContentGridViewAdapter(this, data);
        mGridView.setAdapter(mAdapter);
        
        mGridView.setOnItemClickListener(listener);
        titleBar.setLeftText("净利");
		initToolBar();
        loadData();
	}


	@Override
	public void loadData() {
		CommonCondition condition = new CommonCondition();
		condition.setSiteId(null);
		
		// The fields can be null, so they are boxed values; if either is null, both are reset to
		// now rather than keeping a one-sided range.
		if (beginDate == null || endDate == null) {
            beginDate = (new Date()).getTime();
            endDate = (new Date()).getTime();
	
		}
		
		condition.setFromDate(DateTimeHelper.getDate(beginDate));
        condition.setToDate(DateTimeHelper.getDate(endDate));

        
        // The task manager shows an error toast and progress while the single countRetainedProfit
        // operation runs.
        getRpcTaskManager()
				.enableErrToast(true)
				.enableProgress(true)
				.addOperation(
						new RpcInvokeOperation<BillProfit>().setService(
								BillService.class).setMethod("countRetainedProfit")
								.setParams(UserCache.getUserId(), condition)
								.setCallback(new UICallBack<BillProfit>() {
									@Override
									public void onTaskSucceed(BillProfit result) {
										// Only success reaches processResponse, so a failed call
										// leaves the grid as it was.
										processResponse(result);
									}
								})).execute();
	}
	
	private void processResponse(BillProfit bp) {
		// A null result keeps the previous summary and grid untouched.
		if (bp == null) {
			return ;
		}
		
		// The amount inside the summary is formatted from cent2unit(0L), not from bp, so the
		// summary shows a zero amount whatever the response holds.
		netProfitSummary.setText(Html.fromHtml(TextUtil.format(
				NetProfitActivity.this,
                R.string.btntext_bill_categore_net_profit_count_tit,
				TextUtil.format(NetProfitActivity.this, R.string.htmltext_color_format, UnitTransformUtil.cent2unit(0L)))));
        netProfitSummary.setTextSize(12);
        // Clearing first keeps repeated loads from appending a second set of four cells.
        data.clear();
        SubjectTotal car= new SubjectTotal();
        BillSubject carProfit = new BillSubject();
        carProfit.setId(1L);
        carProfit.setName("车利润");
        car.setSubject(carProfit);
        // The first cell's total is fixed at 0, and the click listener ignores position 0.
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
        
       
        // The add order fixes the positions the click listener relies on: 0 is the fixed cell, 1
        // is day, 2 is month and 3 is year.
        data.add(car);
        data.add(day);
        data.add(month);
        data.add(year);
        mAdapter.notifyDataSetChanged();
	}
	
	private AdapterView.OnItemClickListener listener =  new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The first cell opens nothing.
			if(position == 0){
				return;
			}
    		Bundle bundle = new Bundle();
    		bundle.putLong("BEGINDATE", beginDate);
    		bundle.putLong("ENDDATE", endDate);
    		bundle.putInt("profit_type_value", EnumBillProfitType.NetProfit.getTypeValue());
    		// The tapped cell's total is passed on, so tapping position 2 sends
    		// bp.getProfitMonth().
    		bundle.putLong("profit_total_acount", data.get(position).getTotal());
    		// The switch has no default branch. With only four cells, positions 1 to 3 are the
    		// only ones that get this far, and each adds a date type.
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
    		Intent intent = new Intent(NetProfitActivity.this, ProfitActivity.class);
    		intent.putExtras(bundle);
    		startActivity(intent);
        }
    };
}
