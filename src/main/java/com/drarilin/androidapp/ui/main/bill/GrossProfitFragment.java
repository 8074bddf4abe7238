/*
 * Shows a gross-profit breakdown for a date range as a four-cell grid and opens a detail screen
 * when a cell is tapped. onCreateView reads the range from the fragment arguments and binds the
 * grid to the shared data list. The overridden onDataLoad sends a countGrossProfit RPC with no
 * site filter, and the success callback hands the BillProfit to processResponse, which rebuilds
 * the list. The click listener reads the same list by position, so its switch cases line up with
 * the order in which processResponse adds the four entries.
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

/**账单毛利概览
 */
@Deprecated
public class GrossProfitFragment extends BillTabFragment {
    private ContentGridViewAdapter mAdapter;
    private GridView mGridView;
    private TextView grossProfitSummary;
    /**
     * The adapter is built on this list object, and processResponse clears and refills the same
     * object before calling notifyDataSetChanged.
     */
    List<SubjectTotal> data = new ArrayList<SubjectTotal>();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bill_categore_income_fragment, container, false);
        // When a key is absent, both ends fall back to the current time, so a missing range
        // becomes a range from now to now.
        beginDate = getArguments().getLong("BEGINDATE", System.currentTimeMillis());
        endDate = getArguments().getLong("ENDDATE", System.currentTimeMillis());
        mGridView = (GridView) view.findViewById(R.id.bill_categore_classify);
        grossProfitSummary = (TextView) view.findViewById(R.id.bill_categore_summary);
        mAdapter = new ContentGridViewAdapter(getActivity(), data);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(listener);
        return view;
    }

    @Override
    public void onDataLoad() {
        CommonCondition condition = new CommonCondition();
        condition.setSiteId(null);// 不按站点筛选
        // The inherited range fields are boxed Longs. If either one is still null, both are reset
        // to now, so a half-set range is never sent.
        if (beginDate == null || endDate == null) {
            beginDate = new Date().getTime();
            endDate = new Date().getTime();
        }
        condition.setFromDate(DateTimeHelper.getDate(beginDate));
        condition.setToDate(DateTimeHelper.getDate(endDate));
        // Only the success callback is overridden. Nothing here updates the grid when the call
        // fails.
        executeOperation(new RpcInvokeOperation<BillProfit>().setService(BillService.class).setMethod("countGrossProfit")
                .setParams(UserCache.getUserId(), condition)
                .setCallback(new UICallBack<BillProfit>() {
                    @Override
                    public void onTaskSucceed(BillProfit result) {
                        processResponse(result);
                    }
                }));
    }

    /**
     * A null result is ignored and the grid keeps its previous entries. Otherwise the summary text
     * is set and the list is rebuilt from scratch, so repeated loads never accumulate cells.
     */
    private void processResponse(BillProfit bp) {
        if (bp != null) {
            Context context = getActivity();
            grossProfitSummary.setText(Html.fromHtml(TextUtil.format(context, R.string.btntext_bill_categore_gross_profit_count_tit,
                    TextUtil.format(context, R.string.htmltext_color_format, UnitTransformUtil.cent2unit(0L)))));
            grossProfitSummary.setTextSize(12);
            data.clear();
            //车利润
            SubjectTotal car = new SubjectTotal();
            BillSubject carProfit = new BillSubject();
            carProfit.setId(1L);
            carProfit.setName("车利润");
            car.setSubject(carProfit);
            car.setTotal(0L);
            //日利润
            SubjectTotal day = new SubjectTotal();
            BillSubject dayProfit = new BillSubject();
            dayProfit.setId(2L);
            dayProfit.setName("日利润");
            day.setSubject(dayProfit);
            day.setTotal(bp.getProfitDay());
            //月利润
            SubjectTotal month = new SubjectTotal();
            BillSubject monthProfit = new BillSubject();
            monthProfit.setId(3L);
            monthProfit.setName("月利润");
            month.setSubject(monthProfit);
            month.setTotal(bp.getProfitMonth());
            //年利润
            SubjectTotal year = new SubjectTotal();
            BillSubject yearProfit = new BillSubject();
            yearProfit.setId(3L);
            yearProfit.setName("年利润");
            year.setSubject(yearProfit);
            year.setTotal(bp.getProfitYear());
            
            // Insertion order fixes the grid positions: 0 is car, 1 is day, 2 is month and 3 is
            // year. The click listener's switch depends on this order.
            data.add(car);
            data.add(day);
            data.add(month);
            data.add(year);
            mAdapter.notifyDataSetChanged();
        }
        
    }
    
    /**
     * A tap passes on the current range, the gross-profit type, the total stored at the tapped
     * position and a date type chosen by position. For example, tapping position 2 sends the month
     * entry's total with the Month date type to ProfitActivity.
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The first cell never opens a detail screen.
            if (position == 0) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putLong("BEGINDATE", beginDate);
            bundle.putLong("ENDDATE", endDate);
            bundle.putInt("profit_type_value", EnumBillProfitType.GrossProfit.getTypeValue());
            bundle.putLong("profit_total_acount", data.get(position).getTotal());
            switch (position) {
                case 1://日
                    bundle.putInt("profit_date_type_value", EnumBillProfitDateType.Day.getValue());
                    break;
                case 2://月
                    bundle.putInt("profit_date_type_value", EnumBillProfitDateType.Month.getValue());
                    break;
                case 3://年
                    bundle.putInt("profit_date_type_value", EnumBillProfitDateType.Year.getValue());
                    break;
            }
            Intent intent = new Intent(getActivity(), ProfitActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };
}
