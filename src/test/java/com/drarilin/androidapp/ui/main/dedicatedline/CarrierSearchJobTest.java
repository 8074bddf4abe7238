/*
 * Robolectric tests that drive the carrier screens end to end: carriers are added through the
 * partner form and found through SearchActivity's supplier target, then the detail, edit,
 * reconciliation and trade-record screens are checked. Each test signs in, adds its carriers, then
 * searches, so the search list loads carriers that already exist. The static helpers add and
 * search are shared with other tests in the package.
 */
package com.drarilin.androidapp.ui.main.dedicatedline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.branedor.xline.model.SupplierCompany;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.SearchActivity;
import com.drarilin.androidapp.ui.main.SearchActivity_;
import com.drarilin.androidapp.ui.main.business.BusinessJobs;
import com.drarilin.androidapp.ui.main.crm.CustomerJobs;
import com.drarilin.androidapp.ui.main.order.OrderJobs;
import com.drarilin.androidapp.ui.main.order.PartnerAddActivity;
import com.drarilin.androidapp.ui.main.order.PartnerAddActivity_;
import com.drarilin.androidapp.ui.main.order.PartnerEditActivity;
import com.drarilin.androidapp.ui.main.order.PartnerEditActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

/**
 * 搜索合作专线: my carriers holding the word (added on the carrier form with a route); a row's 详情 opens the carrier
 * with its route, whose 编辑 changes it, 对账 its reconciliation; its 交易记录 are the waybills transferred to it.
 */
@RunWith(RobolectricTestRunner.class)
public class CarrierSearchJobTest {

	@Test
	public void aCarrierIsFoundOpenedAndEdited() throws Exception {
		CustomerJobs.signIn();
		// Two carriers, only one holding "顺达", so the search must leave 远通物流 out.
		add("顺达物流", "孙经理", "建设路1号");
		add("远通物流", "周经理", "解放路2号");

		SupplierCompanySearchActivity found = search("顺达");
		ListView list = (ListView) found.findViewById(R.id.xlistView);
		List<View> rows = MainJobs.drawnRows(list);
		assertEquals(1, rows.size());
		// The message is the row's texts, so a failure shows what was drawn.
		assertTrue(OrderJobs.texts(rows.get(0)).toString(), OrderJobs.texts(rows.get(0)).contains("顺达物流"));

		rows.get(0).findViewById(R.id.tvDetail).performClick();
		// This intent is kept: its "company" extra supplies the carrier id checked against the
		// reconciliation screen.
		Intent detail = MainJobs.nextStarted(found);
		SupplierCompanyDetailActivity carrier = MainJobs.open(detail);
		assertTrue(OrderJobs.texts(carrier.getWindow().getDecorView()).contains("顺达物流"));
		// add gives each carrier one route, 广州市 -> 北京市, so the count is 1 and the route text joins
		// both cities with three spaces.
		assertEquals("1条线路", text(carrier, R.id.tvLineNumber));
		assertEquals("广州市   北京市", text(carrier, R.id.tvRouteExpand));
		assertEquals("建设路1号", text(carrier, R.id.tvArriveAddr));

		OrderJobs.button(carrier, "编辑").performClick();
		// peek leaves the intent queued for OrderJobs.next; it is also kept to hand the edit's
		// result back to the carrier screen.
		Intent editing = shadowOf(carrier).peekNextStartedActivity();
		PartnerEditActivity edit = OrderJobs.next(carrier, PartnerEditActivity_.class);
		assertEquals("顺达物流", text(edit, R.id.editCompanyName));
		assertEquals("孙经理", text(edit, R.id.editContactName));
		OrderJobs.type(edit, R.id.editArriveAddress, "建设路9号");
		OrderJobs.right(edit).performClick();
		OrderJobs.settle();
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		// Robolectric does not return results on its own: receiveResult feeds RESULT_OK to the
		// carrier screen, whose refresh settle then lets finish.
		shadowOf(carrier).receiveResult(editing, Activity.RESULT_OK, null);
		OrderJobs.settle();
		assertEquals("建设路9号", text(carrier, R.id.tvArriveAddr));
		// Editing the address leaves the route count unchanged.
		assertEquals("1条线路", text(carrier, R.id.tvLineNumber));

		// tvCheck is on the search list's row, so the rows are drawn again from the list rather
		// than taken from the detail screen.
		MainJobs.drawnRows(list).get(0).findViewById(R.id.tvCheck).performClick();
		// Read from the application's queue, which holds activities started from any context.
		Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CheckAccountDedicatedlineActivity_.class.getName(), check.getComponent().getClassName());
		// The -1 default makes a missing supplierId fail the comparison.
		assertEquals(((SupplierCompany) detail.getSerializableExtra("company")).getId().longValue(), check.getLongExtra("supplierId", -1));
	}

	@Test
	public void aCarriersTradeRecordsAreTheWaybillsTransferredToIt() throws Exception {
		CustomerJobs.signIn();
		add("飞达物流", "吴经理", "中山路5号");
		add("畅通物流", "钱经理", "中山路6号");
		// "物流" matches both carriers, so both are listed.
		SupplierCompanySearchActivity found = search("物流");
		ListView list = (ListView) found.findViewById(R.id.xlistView);
		// The list carries a header, so its adapter is a HeaderViewListAdapter; the wrapped
		// adapter's positions 0 and 1 are the carriers themselves, with no header offset.
		ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Fees are in cents: 5000 freight and 3000 transfer fee are drawn below as 运费:50.0元 and
		// 中转费:30.0元.
		CarrierReconJobTest.transfer(OrderJobs.waybill("冯发货", "陈收货", 5000), ((SupplierCompany) rows.getItem(0)).getId(), 3000, null, 0);
		CarrierReconJobTest.transfer(OrderJobs.waybill("冯发货", "陈收货", 6000), ((SupplierCompany) rows.getItem(1)).getId(), 2000, null, 0);
		// A third waybill, never transferred, must not count for either carrier.
		OrderJobs.waybill("冯发货", "陈收货", 7000);

		MainJobs.drawnRows(list).get(0).findViewById(R.id.tvDetail).performClick(); // the first carrier's row
		SupplierCompanyDetailActivity carrier = MainJobs.open(MainJobs.nextStarted(found));
		// Only the waybill transferred to this carrier counts: the 6000 one went to the other
		// carrier and the 7000 one to none.
		assertEquals("1票", text(carrier, R.id.tvTradeNumber));
		carrier.findViewById(R.id.layTradeNumber).performClick();
		TradeRecordListActivity records = OrderJobs.next(carrier, TradeRecordListActivity_.class);
		// Only the lines starting with 运单号: are kept, one for each waybill drawn.
		List<String> drawn = OrderJobs.texts(records.findViewById(R.id.xlistView)).stream()
				.filter(t -> t.startsWith("运单号:")).collect(Collectors.toList());
		assertEquals(1, drawn.size());
		assertTrue(drawn.get(0), drawn.get(0).contains("运费:50.0元") && drawn.get(0).contains("中转费:30.0元"));
	}

	/** The word typed into the search box of 供应商 (SearchActivity's carrier target) and 搜索 tapped: the search screen it opens, its list loaded. */
	static SupplierCompanySearchActivity search(String keyword) throws Exception {
		// Built with the generated builder, so SearchActivity opens set to search carriers.
		Intent target = SearchActivity_.intent(RuntimeEnvironment.getApplication()).searchTarget(SearchActivity.SEARCH_TARGET_SUPPLIER_COMPANY).get();
		SearchActivity_ box = MainJobs.open(target);
		MainJobs.type(box, R.id.inputKeyword, keyword);
		MainJobs.click(box.findViewById(R.id.tvSearch));
		// Tapping 搜索 starts the result screen; it is opened from that intent.
		return MainJobs.open(MainJobs.nextStarted(box));
	}

	/** Adds a carrier on the carrier form (PartnerAddActivity), with one route 广州市 -> 北京市 picked in the city picker. */
	public static void add(String name, String contact, String arriveAddress) throws Exception {
		PartnerAddActivity form = Robolectric.buildActivity(PartnerAddActivity_.class).setup().get();
		BusinessJobs.pickCity(form, R.id.editSendCity, "广东省", "广州市");
		BusinessJobs.pickCity(form, R.id.editArriveCity, "北京市", "北京市");
		OrderJobs.type(form, R.id.editCompanyName, name);
		OrderJobs.type(form, R.id.editContactName, contact);
		OrderJobs.type(form, R.id.editPhone, "13812345678");
		OrderJobs.type(form, R.id.editArriveAddress, arriveAddress);
		OrderJobs.type(form, R.id.editArriveStationPhone, "13912345678");
		OrderJobs.right(form).performClick();
		// The toast is the form's proof of saving; a rejected form fails here.
		assertEquals("添加专线成功", OrderJobs.toast());
	}

	/**
	 * The view must be a TextView; another view type throws ClassCastException.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
