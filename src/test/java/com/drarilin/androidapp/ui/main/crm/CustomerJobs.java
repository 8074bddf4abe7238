package com.drarilin.androidapp.ui.main.crm;

import com.branedor.xline.model.Site;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCompanyService;
import com.branedor.xline.service.OssLogisticsCompanyService;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import java.util.Date;

/**
 * Test helper of the customer jobs: a new boss (a member company) signed in at the backend stand-in, with the two
 * sites OrderJobs.waybill sends between.
 */
public class CustomerJobs {

	/** The stand-in's store lives as long as the JVM: each sign-in takes a new number. */
	private static long next = System.nanoTime() % 10000000L;

	public static UserDetail signIn() {
		backend.Backend.start();
		String phone = "137" + String.format("%08d", next++ % 100000000L);
		UserDetail user = MainJobs.account(phone, "老板" + phone.substring(7), "pw" + phone);
		// the operator makes his company a member, and he logs in again
		RemoteInstance.getRemoteServices(OssLogisticsCompanyService.class).upgradeLogisticsCompany(user.getCompanyId(), new Date());
		try {
			MainJobs.logIn(phone, "pw" + phone);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		OrderJobs.from = user.getSite();
		OrderJobs.to = site(user.getId(), "北京站", "00091");
		return UserCache.getUserDetail();
	}

	private static Site site(long userId, String name, String locationCode) {
		Site site = new Site();
		site.setName(name);
		site.setLocationCode(locationCode);
		site.setId(RemoteInstance.getRemoteServices(LogisticsCompanyService.class).insertSite(userId, site));
		return site;
	}
}
