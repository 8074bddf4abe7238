/*
 * Signs a user in by phone and password, and signs them out again, changing screens around the
 * server calls. login checks the input, hashes the password and runs the login RPC through the
 * calling activity's task manager. Its success callback passes control to onLoginSucceed, which
 * caches the session and, when the user has a company, runs a second RPC for the company record
 * before toMainActivity. Both RPCs are asynchronous, so login returns before either one finishes.
 * Both destination screens are named by class-name strings, which the compiler does not check.
 */
package com.drarilin.androidapp.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.chat.utils.HxUtil;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.chat.HxApplication;
import com.garvolio.openx.client.SafetyCertificationConfig;
import com.branedor.lib.rpc.RpcActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.MD5;
import com.branedor.xline.model.Device;
import com.branedor.xline.model.LogisticsCompanyDetail;
import com.branedor.xline.model.Login;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.service.LogisticsCompanyService;
import com.branedor.xline.service.UserService;

/**
 * 登录与登出：经服务器 UserService 登录，保存令牌和用户资料（UserCache），再进入主页面
 */
public class ZxrLoginUtil {

	/** 主页面及其“检查资料是否完整”参数（MainActivity.EXTRA_CHECK_INFO） */
	private static final String MAIN_ACTIVITY = "com.drarilin.androidapp.ui.main.MainActivity";
	private static final String EXTRA_CHECK_INFO = "check_info";
	/** 已知用户的直接登录页 */
	private static final String LOGIN_DIRECT_ACTIVITY = "com.drarilin.androidapp.ui.login.LoginDirectActivity";

	/**
	 * 用手机号和密码登录；密码以 MD5 发送。成功后保存令牌、用户资料、密码摘要、登录过的手机号和公司资料，然后打开主页面
	 */
	public static void login(final RpcActivity activity, final String mobile, String pwd) {
		// Empty covers both null and the empty string; each check stops with a toast before the
		// token is cleared, so bad input leaves the current session as it was.
		if (TextUtils.isEmpty(mobile)) {
			App.showToast("请输入手机号");
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			App.showToast("请输入密码");
			return;
		}
		// Only the digest goes on from here: it is sent to the server and later cached by
		// onLoginSucceed, and the plain pwd is used only for the check above and this hash.
		final String md5Pwd = MD5.generateMD5(pwd);
		Login login = new Login();
		login.setPhone(mobile);
		login.setPassword(md5Pwd);
		Device device = new Device();
		device.setNumber(UIUtil.getDeviceId(activity));
		login.setDevice(device);

		// 换账号登录时先清掉旧令牌
		SafetyCertificationConfig.getInstance().setUserToken(null);
		activity.getRpcTaskManager().enableProgress(true).enableErrToast(true)
				.addOperation(new RpcInvokeOperation<UserDetail>().setService(UserService.class).setMethod("login")
						.setCacheSucceed(false).setParams(login).setCallback(new UICallBack<UserDetail>() {
							@Override
							public void onTaskSucceed(UserDetail user) {
								// A successful call with no body counts as failure: nothing is
								// cached and the user stays on the current screen.
								if (user == null) {
									App.showToast("登录失败，请稍后重试");
									return;
								}
								onLoginSucceed(activity, mobile, md5Pwd, user);
							}
						}))
				.execute();
	}

	private static void onLoginSucceed(final RpcActivity activity, String mobile, String md5Pwd, UserDetail user) {
		// The token was cleared before the login call, so a non-null value here was set during
		// that call and is not left over from a previous account.
		App.getInstance().setToken(SafetyCertificationConfig.getInstance().getUserToken());
		UserCache.setUserDetail(user);
		UserCache.setPwd(md5Pwd);
		App.preferences.addLoginAccount(mobile);
		// 登录聊天服务器
		HxUtil.login(mobile, mobile);

		// 取公司资料后进入主页面，取不到也进入；新注册的用户还没有公司
		if (UserCache.getCompanyId() == null) {
			toMainActivity(activity);
			return;
		}
		// The error toast is off for this lookup, and onTaskFailure also opens the main screen, so
		// a failed company fetch still ends signed in with no message.
		activity.getRpcTaskManager().enableProgress(true).enableErrToast(false)
				.addOperation(new RpcInvokeOperation<LogisticsCompanyDetail>()
						.setService(LogisticsCompanyService.class).setMethod("queryById").setCacheSucceed(false)
						.setParams(UserCache.getUserId(), UserCache.getCompanyId())
						.setCallback(new UICallBack<LogisticsCompanyDetail>() {
							@Override
							public void onTaskSucceed(LogisticsCompanyDetail detail) {
								UserCache.setLogisticsCompanyDetail(detail);
								toMainActivity(activity);
							}

							@Override
							public void onTaskFailure(String key, String msg) {
								toMainActivity(activity);
							}
						}))
				.execute();
	}

	private static void toMainActivity(Activity activity) {
		Intent intent = new Intent();
		intent.setClassName(activity, MAIN_ACTIVITY);
		intent.putExtra(EXTRA_CHECK_INFO, true);
		// Starting main in a new task that clears the old one removes the login screens from the
		// back stack, so Back from main does not return here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * 登出：清除令牌和当前用户（保留手机号、姓名供直接登录页使用），退出聊天（同账户注销），关闭本地数据库，回到直接登录页
	 */
	public static void loginOut(Activity activity) {
		SafetyCertificationConfig.getInstance().setUserToken(null);
		HxApplication.getInstance().logout(false, null);
		App.getInstance().logOut();
		UserCache.setStartTruckRoutes(null);
		App.closeDatabase();

		Intent intent = new Intent();
		intent.setClassName(activity, LOGIN_DIRECT_ACTIVITY);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		activity.finish();
	}
}
