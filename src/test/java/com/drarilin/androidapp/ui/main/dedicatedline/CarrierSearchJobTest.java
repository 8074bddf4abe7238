package com.drarilin.androidapp.ui.main.dedicatedline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.branedor.xline.model.SupplierCompany;
import com.branedor.xline.model.UploadSupplier;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.SupplierCompanyService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.crm.CustomerJobs;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 搜索合作专线: my carriers holding the word; a row's 详情 opens the carrier, 对账 its reconciliation. */
@RunWith(RobolectricTestRunner.class)
public class CarrierSearchJobTest {

	@Test
	public void aCarrierIsFoundAndOpened() throws Exception {
		CustomerJobs.signIn();
		long shunda = carrier("顺达物流");
		carrier("远通物流");

		Intent search = SupplierCompanySearchActivity_.intent(RuntimeEnvironment.getApplication()).keyword("顺达").get();
		SupplierCompanySearchActivity found = Robolectric.buildActivity(SupplierCompanySearchActivity_.class, search).setup().get();
		OrderJobs.settle();
		ListView list = (ListView) found.findViewById(R.id.xlistView);
		ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(1, rows.getCount());
		assertEquals("顺达物流", ((SupplierCompany) rows.getItem(0)).getName());

		rows.getView(0, null, list).findViewById(R.id.tvDetail).performClick();
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		SupplierCompanyDetailActivity carrier = Robolectric.buildActivity(SupplierCompanyDetailActivity_.class, detail).setup().get();
		OrderJobs.settle();
		assertTrue(OrderJobs.texts(carrier.getWindow().getDecorView()).contains("顺达物流"));

		rows.getView(0, null, list).findViewById(R.id.tvCheck).performClick();
		Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CheckAccountDedicatedlineActivity_.class.getName(), check.getComponent().getClassName());
		assertEquals(shunda, check.getLongExtra("supplierId", -1));
	}

	private static long carrier(String name) {
		UploadSupplier s = new UploadSupplier();
		s.setName(name);
		return RemoteInstance.getRemoteServices(SupplierCompanyService.class).addSupplier(UserCache.getUserId(), s);
	}
}
