package com.drarilin.androidapp.ui.login;

import static com.drarilin.androidapp.ui.login.LoginJobs.titleRight;
import static com.drarilin.androidapp.ui.login.LoginJobs.toastIs;
import static com.drarilin.androidapp.ui.login.LoginJobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.branedor.xline.model.Route;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCompanyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Fill in the missing company data after login: a site (1/3), routes (2/3), the company (3/3). */
@RunWith(RobolectricTestRunner.class)
public class CompanyDataJobTest {

	@Test
	public void siteRoutesAndCompanyInThreeSteps() throws Exception {
		UserDetail user = LoginJobs.signedIn("陈四");
		Site other = new Site();
		other.setName("北京站" + user.getId());
		other.setLocationCode("00001");
		other.setIsStartTruckSite(true);
		LogisticsCompanyService companies = RemoteInstance.getRemoteServices(LogisticsCompanyService.class);
		companies.insertSite(user.getId(), other);
		RegisterInputPointInfoActivity steps = Robolectric.buildActivity(RegisterInputPointInfoActivity.class).setup().get();

		titleRight(steps);
		toastIs("请输入网点名称");
		type(steps, R.id.editSiteName, "长沙站" + user.getId());
		titleRight(steps);
		toastIs("网点保存成功");
		assertTrue(UserCache.getSiteId() > 0);

		// 2/3: the routes between the sites (both ways), two are chosen
		ListView lines = (ListView) steps.findViewById(R.id.lv_line);
		LoginJobs.waitFor(() -> lines.getAdapter().getCount() >= 2);
		ListAdapter adapter = lines.getAdapter();
		for (int i = 0; i < 2; i++) {
			adapter.getView(i, null, lines).findViewById(R.id.cb_line).performClick();
		}
		titleRight(steps);
		toastIs("线路保存成功");
		List<Route> routes = companies.queryRouteList(user.getId());
		assertTrue(routes.size() >= 2);

		// 3/3
		type(steps, R.id.editCompanyName, "陈记物流");
		titleRight(steps);
		toastIs("公司资料保存成功");
		LoginJobs.waitFor(() -> steps.isFinishing());
		assertTrue(steps.isFinishing());
		assertEquals("陈记物流", UserCache.getCompanyName());
	}
}
