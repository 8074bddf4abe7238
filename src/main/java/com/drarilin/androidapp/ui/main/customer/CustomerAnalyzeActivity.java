/*
 * Shows a bar chart of one customer's cargo totals per period, and fetches it again whenever the
 * period spinner changes. Once the views and the customerId extra are injected, afterInjectViews
 * fills the spinner and styles the chart. A selection passes a cycle code to loadData, whose
 * success callback hands the result to setData, which rebuilds the chart. The chart field is
 * shared by initBarChat and setData, and each successful load replaces the previous bars.
 */
package com.drarilin.androidapp.ui.main.customer;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.CustomerAnalysisInfo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.customer_analyze_layout)
public class CustomerAnalyzeActivity extends BaseActivity {

    @ViewById BarChart barChart;
    @Extra Long customerId;
    @ViewById Spinner sp_time;
    /**
     * Cycle codes sent with the request, indexed by spinner position: position 0 sends "M" and
     * position 1 sends "Y", so this order must match the customerAnalyzes string array.
     */
    private String[] paramsDates = {"M","Y"};
    @AfterViews void afterInjectViews() {
        // Without the extra nothing is set up, so the spinner stays empty and no request is ever
        // made.
        if(customerId == null) {
            App.showToast("参数获取失败");
        } else {
            String[] datas = getResources().getStringArray(R.array.customerAnalyzes);
            sp_time.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, datas));
            sp_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                    loadData(paramsDates[index]);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) { }
            });
            initBarChat();
        }
    }

    private void initBarChat() {
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.setDescription("");
        // MPAndroidChart draws per-bar value labels only while fewer than 60 entries are visible.
        barChart.setMaxVisibleValueCount(60);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);
        barChart.setNoDataTextDescription("没有相应的数据");
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setLabelCount(6, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Keeps 15 percent headroom above the tallest bar so the value labels drawn above bars
        // have room.
        leftAxis.setSpaceTop(15f);
        barChart.getAxisRight().setEnabled(false);
        barChart.getLegend().setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not only on first entry.
        ZxrUmengEventManager.getInstance().onEvent(this, "zxr_CustomerDetail_analysize_entry");
    }

    private void loadData(String cycle){
        ZxrApiUtil.queryCustomerAnalysis(this, customerId, cycle, new UICallBack<CustomerAnalysisInfo>() {

            @Override
            public void onTaskSucceed(CustomerAnalysisInfo input) {
                // A null result leaves the chart showing whatever the previous cycle loaded.
                if (input != null) {
                    setData(input);
                }
            }
        });
    }

    //将分析数据填充到BarChat
    private void setData(CustomerAnalysisInfo info) {
        if (info == null)
            return;
        try {
            //第一步，barChart清空
            barChart.clear();

            //第二步,准备数据
            //获取BarChat数据
            List<String> xDatas = info.getDateList();
            List<Long> yValues = info.getCargoTotalList();
            ArrayList<BarEntry> yDatas = new ArrayList<>();
            // Bar i takes its height from cargoTotalList at the same index, so that list must be
            // at least as long as dateList; a null or empty dateList gives an empty data set.
            if (xDatas != null && !xDatas.isEmpty()) {
                for (int i = 0; i < xDatas.size(); i++) {
                    // The x argument i ties the bar to label xDatas.get(i); for example, the third
                    // date gets x index 2. The string from cent2unit is parsed by Float.valueOf,
                    // which throws NumberFormatException on text that is not a number.
                    yDatas.add(new BarEntry(Float.valueOf(UnitTransformUtil.cent2unit(yValues.get(i))), i));
                }
            }
            //BarDataSet设置柱状图样式
            BarDataSet set1 = new BarDataSet(yDatas, "customerAnalyze");
            set1.setColor(Color.rgb(251, 140, 0));
            // 20 percent of each bar's slot is left as a gap between bars.
            set1.setBarSpacePercent(20f);
            set1.setDrawValues(true);

            ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
            dataSets.add(set1);

            //获取BarChat数据对象
            BarData data = new BarData(xDatas, dataSets);
            data.setValueTextSize(10f);
            barChart.setData(data);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
