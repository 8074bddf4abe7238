package com.branedor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.branedor.xline.model.UserDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 应用基类：登录令牌和用户的缓存、登出、打开的界面栈 */
@RunWith(RobolectricTestRunner.class)
public class ZxrAppTest {

	private static UserDetail user(long id) {
		UserDetail user = new UserDetail();
		user.setId(id);
		user.setName("张三");
		user.setUseruuid("u" + id);
		user.setIsTest(false);
		user.setIsMember(false);
		return user;
	}

	@Test
	public void tokenAndUserAreCachedUntilLogout() {
		ZxrApp app = (ZxrApp) RuntimeEnvironment.getApplication();
		assertSame(app, ZxrApp.getInstance());
		assertEquals(Long.valueOf(-1L), app.getZxrUserId());
		assertEquals("", app.getAuthImg(1L));

		app.setToken("token-1");
		app.setUserDetail(user(7L));
		assertEquals("token-1", app.getToken());
		assertEquals("token-1", app.getCpToken());
		assertEquals(Long.valueOf(7L), app.getZxrUserId());
		assertEquals("张三", app.getUserName());
		assertEquals("u7", app.getUserId_2());
		app.setAuthImg(1L, "head-7.png");
		assertEquals("head-7.png", app.getAuthImg(1L));

		app.setToken("");
		assertNull(app.getToken());
		app.setToken("token-2");
		app.logOut();
		assertNull(app.getToken());
		assertEquals(Long.valueOf(0L), app.getZxrUserId());

		app.setUserDetail(null);
		assertEquals(Long.valueOf(-1L), app.getZxrUserId());
	}

	@Test
	public void theLastOpenedScreenIsOnTopAndCleanFinishesAll() {
		ZxrApp app = (ZxrApp) RuntimeEnvironment.getApplication();
		Activity first = Robolectric.buildActivity(Activity.class).create().get();
		Activity second = Robolectric.buildActivity(Activity.class).create().get();
		app.addActivity(first);
		app.addActivity(second);
		assertSame(second, app.getTopActivity());
		app.removeActivity(second);
		assertSame(first, app.getTopActivity());
		app.cleanActivitites();
		assertTrue(first.isFinishing());
		assertNull(app.getTopActivity());
	}
}
