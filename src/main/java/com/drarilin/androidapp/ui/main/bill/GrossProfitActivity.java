/*
 * Shows a gross-profit summary and four profit tiles for a date range received through the intent.
 * onCreate reads the tab and date extras into inherited fields, binds a grid adapter to the data
 * list and calls loadData, which asks BillService.countCloseSiteProfitDaily for the user's
 * BillProfit. On success, processResponse refills data with car, day, month and year tiles and
 * refreshes the grid. Tapping the day, month or year tile opens ProfitActivity with the same
 * range, the gross profit code and that tile's total.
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
 * 
 * 类描述：毛利界面
 */
public class GrossProfitActivity extends BillLeve2BaseActivity {

    private GridView mGridView;

    private TextView grossProfitSummary;

    private ContentGridViewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_categore_income_fragment);
        // Missing date extras default to the current time in milliseconds.
        tab = getIntent().getIntExtra("tab", 0);
        beginDate = getIntent().getLongExtra("BEGINDATE", System.currentTimeMillis());
        endDate = getIntent().getLongExtra("ENDDATE", System.currentTimeMillis());
        mGridView = (GridView) findViewById(R.id.bill_categore_classify);
        grossProfitSummary = (TextView) findViewById(R.id.bill_categore_summary);
        // The adapter receives the data list, which processResponse clears and refills before
        // notifying the adapter.
        mAdapter = new ContentGridViewAdapter(this, data);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(listener);
        titleBar.setLeftText("毛利");
        initToolBar();
        loadData();
    }

    /**
     * 
     * 注释：加载接口数据
     * @return void 返回类型
     */
    @Override
    public void loadData() {
        CommonCondition condition = new CommonCondition();
        // No site id is set, and both dates are converted with DateTimeHelper.getDate before
        // sending.
        condition.setSiteId(null);
        // If either end is null, both ends are reset to the current time.
        if (beginDate == null || endDate == null) {
            beginDate = new Date().getTime();
            endDate = new Date().getTime();
        }
        condition.setFromDate(DateTimeHelper.getDate(beginDate));
        condition.setToDate(DateTimeHelper.getDate(endDate));
        // The result reaches processResponse only through onTaskSucceed, and a null BillProfit
        // leaves the screen as it was.
        executeOperation(new RpcInvokeOperation<BillProfit>().setService(BillService.class)
                .setMethod("countCloseSiteProfitDaily").setParams(UserCache.getUserId(), condition)
                .setCallback(new UICallBack<BillProfit>() {

                    @Override
                    public void onTaskSucceed(BillProfit result) {
                        processResponse(result);
                    }
                }));

    }

    /**
     * 
     * 注释：返回结果显示
     * @param bp
     * @return void 返回类型
     */
    private void processResponse(BillProfit bp) {
        if (bp != null) {
            // The summary text is built from a fixed 0 amount, not from the response.
            grossProfitSummary.setText(Html.fromHtml(TextUtil.format(
                    this,
                    R.string.btntext_bill_categore_gross_profit_count_tit,
                    TextUtil.format(this, R.string.htmltext_color_format,
                            UnitTransformUtil.cent2unit(0L)))));
            grossProfitSummary.setTextSize(12);
            data.clear();
            // Tiles are added in the order car, day, month, year. The click listener relies on
            // these positions, so reordering them changes which date type is sent.
            SubjectTotal car = new SubjectTotal();
            BillSubject carProfit = new BillSubject();
            carProfit.setId(1L);
            carProfit.setName("车利润");
            car.setSubject(carProfit);
            // The car tile always shows 0 and ignores the response.
            car.setTotal(0L);
            SubjectTotal day = new SubjectTotal();
            BillSubject dayProfit = new BillSubject();
            dayProfit.setId(2L);
            dayProfit.setName("日利润");
            day.setSubject(dayProfit);
            day.setTotal(bp.getProfitDay());
            SubjectTotal month = new SubjectTotal();
            BillSubject monthProfit = new BillSubject();
            monthProfit.setId(3L);
            monthProfit.setName("月利润");
            month.setSubject(monthProfit);
            month.setTotal(bp.getProfitMonth());
            SubjectTotal year = new SubjectTotal();
            BillSubject yearProfit = new BillSubject();
            yearProfit.setId(3L);
            yearProfit.setName("年利润");
            year.setSubject(yearProfit);
            year.setTotal(bp.getProfitYear());
            data.add(car);
            data.add(day);
            data.add(month);
            data.add(year);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Field initialisers run when the activity object is built, before onCreate, so this list
     * already exists when the adapter is created.
     */
    List<SubjectTotal> data = new ArrayList<>();

    private android.widget.AdapterView.OnItemClickListener listener = new android.widget.AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0, the car tile, opens nothing. For the month tile at position 2, the
            // bundle carries getProfitMonth as the total and Month's date type value.
            if (position != 0) {
                Bundle bundle = new Bundle();
                bundle.putLong("BEGINDATE", beginDate);
                bundle.putLong("ENDDATE", endDate);
                bundle.putInt("profit_type_value", EnumBillProfitType.GrossProfit.getTypeValue());
                bundle.putLong("profit_total_acount", data.get(position).getTotal());
                switch (position) {
                    case 1:
                        bundle.putInt("profit_date_type_value", EnumBillProfitDateType.Day.getValue());
                        break;
                    case 2:
                        bundle.putInt("profit_date_type_value",
                                EnumBillProfitDateType.Month.getValue());
                        break;
                    case 3:
                        bundle.putInt("profit_date_type_value",
                                EnumBillProfitDateType.Year.getValue());
                        break;
                }
                // ProfitActivity receives these extras: the range, profit type value 1 for gross
                // profit, the tile total and the date type.
                Intent intent = new Intent(GrossProfitActivity.this, ProfitActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        }

    };
}
