/*
 * Signs in, stores three line-company cards through the blue-page service, searches 鸿雁 from the
 * circle search screen and checks the result list. Only two of the three names contain the word,
 * so exactly two rows are drawn, and the assertions expect the matches in the order the cards were
 * inserted.
 */
package com.drarilin.androidapp.ui.main.search;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.OssBluePageService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.ClaimJobTest;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.crm.CustomerJobs;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 搜专线 by name: the line companies (the cards the operator entered) holding the word are listed. */
@RunWith(RobolectricTestRunner.class)
public class LineSearchJobTest {

	@Test
	public void lineCompaniesAreFoundByName() throws Exception {
		CustomerJobs.signIn();
		OssBluePageService cards = RemoteInstance.getRemoteServices(OssBluePageService.class);
		cards.insertBluePage(new ClaimJobTest.Card("鸿雁专线", "13600000001"));
		// This name does not contain 鸿雁, so it is the case that must be left out of the results.
		cards.insertBluePage(new ClaimJobTest.Card("别家物流", "13600000002"));
		cards.insertBluePage(new ClaimJobTest.Card("鸿雁物流二部", "13600000003"));

		CircleSearchActivity search = Robolectric.buildActivity(CircleSearchActivity.class).setup().get();
		// settle lets the screen's start-up work finish before the keyword is typed.
		OrderJobs.settle();
		((EditText) search.findViewById(R.id.etKeyword)).setText("鸿雁");
		OrderJobs.button(search, "搜索").performClick();
		SearchDedicatedlineResultActivity found = OrderJobs.next(search, SearchDedicatedlineResultActivity.class);

		ListView list = (ListView) found.findViewById(R.id.listView);
		List<View> rows = MainJobs.drawnRows(list);
		// Two rows, not three, shows the non-matching card was filtered out.
		assertEquals(2, rows.size());
		View first = rows.get(0);
		assertEquals("鸿雁专线", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
		// The second line joins a contact name with a waybill count in parentheses, which is 0票
		// for a card that has just been inserted.
		assertEquals("陈五 (0票)", ((TextView) first.findViewById(R.id.tvCompany)).getText().toString());
		assertEquals("鸿雁物流二部", ((TextView) rows.get(1).findViewById(R.id.tvName)).getText().toString());
	}
}
