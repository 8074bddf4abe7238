/*
 * Builds two waybills for one shipper, opens his detail and then the analysis screen, and reads
 * the bar chart's data once loading has settled.
 */
package com.drarilin.androidapp.ui.main.customer;

import static org.junit.Assert.assertEquals;

import com.branedor.xline.model.CustomerAnalysisInfo;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.crm.CustomerJobs;
import com.drarilin.androidapp.ui.main.order.OrderJobs;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 客户分析 of a customer's detail: his freight by month, this month's bar holding this month's waybills. */
@RunWith(RobolectricTestRunner.class)
public class CustomerAnalyzeJobTest {

	@Test
	public void theCustomersFreightIsChartedByMonth() throws Exception {
		CustomerJobs.signIn();
		OrderJobs.waybill("许发货", "蒋收货", 5000);
		OrderJobs.waybill("许发货", "韩收货", 3000);
		CustomerDetailActivity detail = CustomerDetailJobTest.open("许发货");

		detail.findViewById(R.id.btnAnalyze).performClick();
		CustomerAnalyzeActivity analyze = OrderJobs.next(detail, CustomerAnalyzeActivity_.class);
		OrderJobs.settle();
		BarData data = ((BarChart) analyze.findViewById(R.id.barChart)).getData();
		// Twelve x labels, one per month. The last bar, index 11, holds this month, where 5000 +
		// 3000 sums to 80.0, while the bar before it stays 0.
		assertEquals(12, data.getXVals().size());
		List<BarEntry> bars = data.getDataSets().get(0).getYVals();
		assertEquals(80.0f, bars.get(11).getVal(), 0.001f);
		assertEquals(0f, bars.get(10).getVal(), 0.001f);
	}
}
