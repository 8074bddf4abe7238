package com.drarilin.androidapp.ui.main.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** 运单搜索: the keyword finds the waybill of that consignee only; its row opens the detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderSearchJobTest {

	@Test
	public void keywordFindsTheWaybillAndOpensIt() throws Exception {
		OrderJobs.signIn("13710000004");
		OrderJobs.waybill("冯一", "陈二", 5000);
		long wanted = OrderJobs.waybill("褚三", "卫四", 6000);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderSearchActivity.class)
				.putExtra(OrderSearchActivity.EXTRA_KEYWORD, "卫四");
		OrderSearchActivity search = Robolectric.buildActivity(OrderSearchActivity.class, intent).setup().get();
		OrderJobs.settle();

		ListView list = (ListView) search.findViewById(R.id.listView);
		List<View> rows = MainJobs.drawnRows(list);
		assertEquals(1, rows.size());
		// the row is drawn, with the waybill's consignee on it
		assertTrue(OrderJobs.texts(list).toString(), OrderJobs.texts(rows.get(0)).toString().contains("收货人：卫四"));
		rows.get(0).performClick();
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(BillDetailFlipActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(wanted, detail.getLongExtra("click_item_id", 0));
	}
}
