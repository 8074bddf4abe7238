/*
 * Derives the current user's role from two Boolean flags on UserDetail and gates features on that
 * role. isRegistration is checked first and the other two role checks negate it, so each user,
 * null included, falls into exactly one of the three roles. allowApiQuest matches page class names
 * against a string-array resource chosen by role. allowRegistration refuses registration users and
 * shows one of two dialogs.
 */
package com.drarilin.androidapp.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.chat.utils.UserRuleManager;
import com.drarilin.androidapp.cache.UserCache;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.xline.model.BluePage;
import com.branedor.xline.model.LogisticsCompany;
import com.branedor.xline.model.LogisticsCompanyDetail;
import com.branedor.xline.model.UserDetail;

/**
 * 用户角色：按登录用户的资料回答其身份（注册用户、认证用户、会员用户）和可用的功能
 */
public class RoleManager {

	/** 填写网点资料的页面 */
	private static final String POINT_INFO_ACTIVITY = "com.drarilin.androidapp.ui.login.RegisterInputPointInfoActivity";

	public static final String ROLE_REGISTRATION = "注册用户";
	public static final String ROLE_AUTHENTICATE = "认证用户";
	public static final String ROLE_MEMBER = "会员用户";

	/**
	 * 注册用户：还没有通过认证（测试账号），没有登录时也是
	 */
	public static boolean isRegistration(UserDetail user) {
		// isTest null or true both count as registration; only an explicit FALSE moves the user on
		// to the other roles.
		return user == null || !Boolean.FALSE.equals(user.getIsTest());
	}

	/**
	 * 认证用户：已通过认证，但还不是会员
	 */
	public static boolean isAuthenticate(UserDetail user) {
		// An isMember of null counts as not a member, so such a user is authenticated.
		return !isRegistration(user) && !Boolean.TRUE.equals(user.getIsMember());
	}

	/**
	 * 会员用户：已通过认证的会员
	 */
	public static boolean isMember(UserDetail user) {
		return !isRegistration(user) && Boolean.TRUE.equals(user.getIsMember());
	}

	public static boolean isCurrentRegistration() {
		return isRegistration(UserCache.getUserDetail());
	}

	public static boolean isCurrentAuthenticate() {
		return isAuthenticate(UserCache.getUserDetail());
	}

	/** 当前用户还没有网点 */
	public static boolean isCurrentSiteNotSet() {
		return UserCache.getSiteId() <= 0;
	}

	/** 当前用户还没有填写姓名 */
	public static boolean isCurrentNameNotSet() {
		return TextUtils.isEmpty(UserCache.getUserName());
	}

	public static String getRoleName(UserDetail user) {
		// A null user is a registration user, so this overload never returns an empty string.
		if (isRegistration(user)) {
			return ROLE_REGISTRATION;
		}
		return isMember(user) ? ROLE_MEMBER : ROLE_AUTHENTICATE;
	}

	public static String getRoleName(BluePage bluePage) {
		// Unlike the UserDetail overload, null here gives an empty string, and a non-null value is
		// never named a registration user.
		if (bluePage == null) {
			return "";
		}
		// Only Boolean.TRUE means member; FALSE and null both read as authenticated.
		return Boolean.TRUE.equals(bluePage.getIsMember()) ? ROLE_MEMBER : ROLE_AUTHENTICATE;
	}

	public static String getRoleName(LogisticsCompany company) {
		if (company == null) {
			return "";
		}
		return Boolean.TRUE.equals(company.getIsMember()) ? ROLE_MEMBER : ROLE_AUTHENTICATE;
	}

	/** 公司是否加入了联盟 */
	public static boolean IsUnion(LogisticsCompanyDetail detail) {
		// A null detail, a null company or a flag that is not TRUE all give false.
		return detail != null && detail.getLogisticCompany() != null
				&& Boolean.TRUE.equals(detail.getLogisticCompany().getIsUnion());
	}

	/** 公司是否开通了保险账户 */
	public static boolean hasInsureAccount(LogisticsCompanyDetail detail) {
		return detail != null && detail.getLogisticCompany() != null
				&& Boolean.TRUE.equals(detail.getLogisticCompany().getIsInsure());
	}

	/**
	 * 当前角色受限的页面（类名），注册用户和未成为会员的认证用户各有一组
	 */
	private static String[] getRestrictedClasses(Context context) {
		// Registration is tested first. Members reach neither branch and get an empty array, so no
		// page is restricted for them.
		if (isCurrentRegistration()) {
			return context.getResources().getStringArray(R.array.CurrentRegistration);
		}
		if (isCurrentAuthenticate()) {
			return context.getResources().getStringArray(R.array.CurrentAuthenticate);
		}
		return new String[0];
	}

	/**
	 * 页面是否可以发起接口请求：需已登录，且页面不在当前角色受限的页面中
	 */
	public static boolean allowApiQuest(Context context, String className) {
		// A user id of zero or less counts as logged out, and no page may send requests then.
		if (UserCache.getUserId() <= 0 || context == null) {
			return false;
		}
		for (String name : getRestrictedClasses(context)) {
			// Matching is exact and case-sensitive; a null className matches nothing and is
			// allowed.
			if (name.equals(className)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 是否可以打开 intent 指向的页面，不可以时弹出提示
	 */
	public static boolean allowAccess(Context context, Intent intent) {
		if (context == null) {
			return false;
		}
		return UserRuleManager.getInstance().IsAllow(context, intent, context.getResources());
	}

	/**
	 * 分享和微网站只对认证用户开放
	 */
	public static boolean allowShareAndMicro(Context context) {
		// Same check as allowRegistration: any user who is not a registration user passes, members
		// included.
		return allowRegistration(context);
	}

	/**
	 * 注册用户不能使用的功能：提示去认证
	 */
	public static boolean allowRegistration(Context context) {
		if (isCurrentRegistration()) {
			// Without a site the user is offered the site-info page; with a site, the second
			// restriction dialog is shown instead.
			if (isCurrentSiteNotSet()) {
				showUserRestrictionsDialog(context);
			} else {
				showUserRestrictionDialog2(context);
			}
			// False is returned as soon as the dialog is shown, without waiting for the user's
			// choice.
			return false;
		}
		return true;
	}

	public static void showUserRestrictionDialog2(Context context) {
		UserRuleManager.showUserRestrictionDialog2(context);
	}

	public static void showUserRestrictionDialog3(Context context) {
		UserRuleManager.showUserRestrictionDialog3(context);
	}

	/**
	 * 注册用户还没有网点：提示先填写网点信息
	 */
	public static void showUserRestrictionsDialog(final Context context) {
		if (context != null) {
			new MyAlertDialog.Builder(context)
					.setTitle("小专提示")
					.setMessage("亲，您还没有填写网点信息，无法使用该功能，请先完善网点信息！")
					.setNegativeButton("再逛逛", null)
					.setPositiveButton("去填写", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// Opens the site page by its class-name string, so renaming that
							// activity breaks this link without a compile error.
							context.startActivity(new Intent().setClassName(context, POINT_INFO_ACTIVITY));
						}
					}).show();
		}
	}
}
