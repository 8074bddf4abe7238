/*
 * Checks how RoleManager derives a role from the isTest and isMember flags of a UserDetail. It
 * also checks how the signed-in user's role gates API requests by page class name, and how the
 * union and insurance flags are read from a company detail. The second test certifies a user
 * through the remote services and then logs in with MainJobs, so it needs the backend running and
 * App's instance.
 */
package com.drarilin.androidapp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drarilin.androidapp.ui.main.MainJobs;
import com.branedor.xline.model.LogisticsCompany;
import com.branedor.xline.model.LogisticsCompanyDetail;
import com.branedor.xline.model.UploadLogisticsCompany;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCompanyService;
import com.branedor.xline.service.OssLogisticsCompanyService;
import com.branedor.xline.service.OssUserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 用户身份：未认证为注册用户，认证后非会员为认证用户，另有会员；接口和页面按身份限制 */
@RunWith(RobolectricTestRunner.class)
public class RoleManagerTest {

	/**
	 * Builds a user whose role depends only on the two flags. Going by the assertions, isTest true
	 * means a registration user whatever isMember says, isTest false with isMember false means a
	 * certified user, and isTest false with isMember true means a member.
	 */
	private static UserDetail user(boolean isTest, boolean isMember) {
		UserDetail user = new UserDetail();
		user.setId(5L);
		user.setName("王五");
		user.setUseruuid("u5");
		user.setIsTest(isTest);
		user.setIsMember(isMember);
		user.setSiteId(0L);
		return user;
	}

	@Test
	public void roleFollowsCertificationAndMembership() {
		// A null user counts as a registration user rather than failing.
		assertTrue(RoleManager.isRegistration(null));
		assertTrue(RoleManager.isRegistration(user(true, true)));
		assertEquals("注册用户", RoleManager.getRoleName(user(true, false)));

		UserDetail certified = user(false, false);
		assertTrue(RoleManager.isAuthenticate(certified));
		assertFalse(RoleManager.isMember(certified));
		assertEquals("认证用户", RoleManager.getRoleName(certified));

		UserDetail member = user(false, true);
		// A member is not counted as authenticated, so the certified and member checks never both
		// hold for one user.
		assertFalse(RoleManager.isAuthenticate(member));
		assertTrue(RoleManager.isMember(member));
		assertEquals("会员用户", RoleManager.getRoleName(member));
	}

	@Test
	public void currentUserDecidesRequestsAndRestrictedPages() throws Exception {
		App app = App.getInstance();
		// 没有登录：注册用户，页面不发请求
		assertTrue(RoleManager.isCurrentRegistration());
		// With no one logged in, the current user is a registration user and the main page
		// fragment's class name is refused.
		assertFalse(RoleManager.allowApiQuest(app, "com.drarilin.androidapp.ui.main.MainPageFragment"));

		// 提交了认证资料、经运营审核通过、还没有网点的用户登录
		String phone = MainJobs.registered("王五");
		UploadLogisticsCompany company = new UploadLogisticsCompany();
		company.setName("王五物流");
		OssUserService operator = RemoteInstance.getRemoteServices(OssUserService.class);
		// The company verification is filed under the user id looked up by phone. The operator
		// service then marks that company as not a test company, its id read from the user again.
		// Only after both steps does the login below yield an authenticated role.
		RemoteInstance.getRemoteServices(LogisticsCompanyService.class).verifyCompany(operator.queryUserDetailByPhone(phone).getId(), company);
		LogisticsCompany certified = new LogisticsCompany();
		certified.setId(operator.queryUserDetailByPhone(phone).getCompanyId());
		certified.setIsTest(false);
		RemoteInstance.getRemoteServices(OssLogisticsCompanyService.class).identifyLogisticsCompany(certified);
		MainJobs.logIn(phone, MainJobs.PASSWORD);
		assertTrue(RoleManager.isCurrentAuthenticate());
		// The new user has no site yet, which isCurrentSiteNotSet reports, yet the main page is
		// still allowed to send requests.
		assertTrue(RoleManager.isCurrentSiteNotSet());
		assertTrue(RoleManager.allowApiQuest(app, "com.drarilin.androidapp.ui.main.MainPageFragment"));
		// 认证用户（非会员）不能设置子账号权限
		assertFalse(RoleManager.allowApiQuest(app, "com.drarilin.androidapp.ui.main.menu.PermissionChoiceActivity"));
	}

	@Test
	public void unionAndInsuranceComeFromTheCompany() {
		LogisticsCompanyDetail detail = new LogisticsCompanyDetail();
		// A detail without a company yields false, and so does a null detail further down.
		assertFalse(RoleManager.IsUnion(detail));
		LogisticsCompany company = new LogisticsCompany();
		company.setIsUnion(true);
		company.setIsInsure(false);
		detail.setLogisticCompany(company);
		assertTrue(RoleManager.IsUnion(detail));
		assertFalse(RoleManager.hasInsureAccount(detail));
		assertFalse(RoleManager.IsUnion(null));
	}
}
