package com.drarilin.androidapp.ui.main.crm;

import com.branedor.xline.model.Login;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.model.UserRegister;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCompanyService;
import com.branedor.xline.service.UserService;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import java.util.ArrayList;
import java.util.Collections;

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
		UserRegister register = new UserRegister();
		register.setPhone(phone);
		register.setPassword("pw" + phone);
		register.setName("老板" + phone.substring(7));
		RemoteInstance.getRemoteServices(UserService.class).register(register);
		Login login = new Login();
		login.setPhone(phone);
		login.setPassword("pw" + phone);
		UserDetail user = RemoteInstance.getRemoteServices(UserService.class).login(login);
		OrderJobs.from = site(user.getId(), "广州站", "440100");
		OrderJobs.to = site(user.getId(), "北京站", "110100");
		user.setSite(OrderJobs.from);
		user.setSiteId(OrderJobs.from.getId());
		user.setCompanyId(user.getId());
		user.setIsTest(false);
		user.setIsMember(true);
		user.setRoleId(new ArrayList<Long>(Collections.singletonList(1L)));
		UserCache.setUserDetail(user);
		return user;
	}

	private static Site site(long userId, String name, String locationCode) {
		Site site = new Site();
		site.setName(name);
		site.setLocationCode(locationCode);
		site.setId(RemoteInstance.getRemoteServices(LogisticsCompanyService.class).insertSite(userId, site));
		return site;
	}
}
