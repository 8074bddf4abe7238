/*
 * A Robolectric test that makes two waybills leaving the signed-in account's own site. It checks
 * that the stock screen shows that site with a count of 2, then that tapping the site's row opens
 * a list showing both consignees. siteList() finds the right list in the window by the type of its
 * data.
 */
package com.drarilin.androidapp.ui.main.order;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 库存管理: the site holding the waybills shows their count; its row lists them. */
@RunWith(RobolectricTestRunner.class)
public class InventoryManagerJobTest {

	@Test
	public void siteStockIsCountedAndListed() throws Exception {
		OrderJobs.signIn("13710000005");
		OrderJobs.waybill("蒋一", "沈二", 5000);
		OrderJobs.waybill("韩三", "杨四", 6000);

		InventoryManagerActivity_ stock = Robolectric.buildActivity(InventoryManagerActivity_.class).setup().get();
		OrderJobs.settle();
		List<String> shown = OrderJobs.texts(stock.getWindow().getDecorView());
		// Both checks search the text of the whole window, so the site name and count may come
		// from any view in it.
		assertTrue(shown.toString(), shown.contains("广州站") && shown.contains("2票"));

		ListView sites = siteList(stock.getWindow().getDecorView());
		MainJobs.clickRow(sites, MainJobs.drawnRows(sites).get(0));
		InventoryManagerPointListActivity_ site = OrderJobs.next(stock, InventoryManagerPointListActivity_.class);
		shown = OrderJobs.texts(site.getWindow().getDecorView());
		// Matches on the joined text, so a consignee name that sits inside a longer text still
		// counts.
		assertTrue(shown.toString(), shown.toString().contains("沈二") && shown.toString().contains("杨四"));
	}

	/** The in-store tab's list (the on-the-road tab has a list of the same id). */
	private static ListView siteList(android.view.View view) {
		// A list qualifies only when its adapter's first item is a SiteTotal, which tells the
		// in-store list apart from the other tab's list of the same id; an empty list never
		// qualifies.
		if (view instanceof ListView && ((ListView) view).getAdapter() != null && ((ListView) view).getAdapter().getCount() > 0
				&& ((ListView) view).getAdapter().getItem(0) instanceof com.branedor.xline.model.SiteTotal) {
			return (ListView) view;
		}
		// Depth-first search that returns the first match in child order.
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				ListView found = siteList(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		// Null when no list in this subtree qualifies, so the parent loop moves on to the next
		// child.
		return null;
	}
}
