package com.drarilin.androidapp.ui.main.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.print.PrintJobs;
import com.drarilin.androidapp.ui.main.HomeHighSearch;
import com.drarilin.androidapp.ui.main.MainActivity;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.SearchActivity_;
import com.drarilin.androidapp.ui.main.crm.CustomerJobs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 运单搜索: the keyword finds the waybill of that consignee only; its row opens the detail. 高级搜索 lists the company's waybills of the keyword alone, exports and prints them; its 统计 shows their total. */
@RunWith(RobolectricTestRunner.class)
public class OrderSearchJobTest {

	@Rule
	public PrintJobs printer = new PrintJobs();

	@Test
	public void keywordFindsTheWaybillAndOpensIt() throws Exception {
		OrderJobs.signIn("135"); // another company's waybill to 卫四
		OrderJobs.waybill("蒋五", "卫四", 7000);
		CustomerJobs.signIn(); // a member company: 高级搜索's 导出 and 打印 are not for the others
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

		// 高级搜索 of the keyword: 导出 its waybills listed as a file, 打印 them as a page
		MainJobs.click(main.findViewById(R.id.tvSearch));
		box = MainJobs.open(MainJobs.nextStarted(main));
		MainJobs.click(box.findViewById(R.id.tvSearchAdv));
		HomeHighSearch adv = MainJobs.open(MainJobs.nextStarted(box));
		MainJobs.type(adv, R.id.tv_searchkey_content, "卫四");
		MainJobs.click(adv.getTitleBar().getRightBtn(-1));
		search = MainJobs.open(MainJobs.nextStarted(adv));
		List<View> listed = MainJobs.drawnRows((ListView) search.findViewById(R.id.listView));
		assertEquals(1, listed.size()); // the boss's waybill of the keyword only
		assertTrue(OrderJobs.texts(listed.get(0)).toString(), OrderJobs.texts(listed.get(0)).toString().contains("发货人：褚三"));
		String file = TruckRecordsJobTest.exported(search, search.findViewById(R.id.btn_ticketExport));
		for (View row : listed) { // 运单号：<its number>
			assertTrue(file, file.contains("\n" + OrderJobs.texts(row).get(0).substring(4) + ","));
		}
		assertTrue(file, file.contains(",褚三,卫四,布料,3,60.00,现付,北京站"));
		printer.listen(true);
		MainJobs.click(search.findViewById(R.id.btn_ticketPrint));
		assertTrue(PrintJobs.printAllPages() > 0); // a page per ten waybills listed
		assertTrue(printer.received().length > 0);
		// 统计: the total of the waybills it matched, its 现付 60.0 (no 代收货款: 0.0)
		MainJobs.click(search.findViewById(R.id.btn_statistics));
		ResultTotalAct_ total = OrderJobs.next(search, ResultTotalAct_.class);
		assertEquals("60.0", ((TextView) total.findViewById(R.id.tvCash)).getText().toString());
		assertEquals("0.0", ((TextView) total.findViewById(R.id.tvTicketCollection)).getText().toString());
	}
}
