package com.drarilin.androidapp.ui.main.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainActivity;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.SearchActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 运单搜索: the keyword finds the waybill of that consignee only; its row opens the detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderSearchJobTest {

	@Test
	public void keywordFindsTheWaybillAndOpensIt() throws Exception {
		OrderJobs.signIn("13710000004");
		OrderJobs.waybill("冯一", "陈二", 5000);
		long wanted = OrderJobs.waybill("褚三", "卫四", 6000);

		// the home screen's search box, the keyword typed and searched
		MainActivity main = MainJobs.mainScreen();
		MainJobs.forgetStarted(main);
		MainJobs.click(main.findViewById(R.id.tvSearch));
		SearchActivity_ box = MainJobs.open(MainJobs.nextStarted(main));
		MainJobs.type(box, R.id.inputKeyword, "卫四");
		MainJobs.click(box.findViewById(R.id.tvSearch));
		OrderSearchActivity search = MainJobs.open(MainJobs.nextStarted(box));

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
