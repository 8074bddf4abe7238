/*
 * Gives static access to the logged-in user's details, held in App, and to per-user values in
 * App's object cache. When no user is set, getUserDetail builds a fresh placeholder with id 0,
 * company 0 and site id -1, so callers do not get null. Cache keys embed getUserId(), so company
 * detail and the chosen start route are kept per user. doUserRefresh reloads user and company
 * detail from the server through two queued RPC calls. The start-route list is a plain static
 * field, kept only in memory.
 */
package com.drarilin.androidapp.cache;

import android.text.TextUtils;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.localmodel.LStartTruckRoute;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.LogisticsCompanyDetail;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.service.LogisticsCompanyService;
import com.branedor.xline.service.UserService;

import java.util.List;

public class UserCache {

	// 登录密码 MD5加密
	private static final String CACHE_PWD_MD5 = "pwd_md5";
	/**
	 * 获取用户详情
	 * 
	 * @return
	 */
	public static UserDetail getUserDetail() {
		// The placeholder is built anew on each call and is not stored back into App unless a
		// setter such as setSite saves it.
		UserDetail userDetail = App.getInstance().getUserDetail();
		if (userDetail == null) {
			userDetail = new UserDetail();
			userDetail.setId(0L);
			userDetail.setCompanyId(0L);
			userDetail.setIsTest(true);
			userDetail.setIsMember(false);
			userDetail.setSite(null);
			userDetail.setSiteId(-1L);
		}
		return userDetail;
	}

	public static void setUserDetail(UserDetail user) {
		App.getInstance().setUserDetail(user);
	}

	/**
	 * 获取服务器最新的UserDetail
	 *
	 * 此处的作用是获取最新的LogisticsCompanyDetail，
	 *
	 * 但是不用验证返回值，因为失败后，company 还是原来的值，不影响。
	 */
	public static void doUserRefresh() {

		// Two operations run in the queue: first the user's detail, then the company by user and
		// company id. The second is built with the ids cached now. Progress and error toasts are
		// turned off, so failures stay silent.
		final RpcTaskManager taskManager = RpcTaskManager.getInstance(RpcTaskManager.MODE_MULTI_TASK_QUEUE)
				.enableProgress(false).enableErrToast(false);
		// 获取用户详情
		taskManager.addOperation(new RpcInvokeOperation<UserDetail>().setService(UserService.class)
				.setMethod("queryMyDetail").setParams(getUserId())
				.setCallback(new UICallBack<UserDetail>() {
					// On success, resets App.cacheRefreshNum, stores the new detail and passes its
					// id and company id to the next task.
					@Override
					public void onTaskSucceed(UserDetail obj) {
						App.cacheRefreshNum = 0;
						if (obj != null) {
							UserCache.setUserDetail(obj);
							taskManager.setNextParamsToNextTask(obj.getId(), obj.getCompanyId());
						}
					}
				}));

		// 获取公司资料
		taskManager.addOperation(new RpcInvokeOperation<LogisticsCompanyDetail>()
				.setService(LogisticsCompanyService.class).setMethod("queryById")
				.setParams(getUserId(), getCompanyId()).setCallback(new UICallBack<LogisticsCompanyDetail>() {
					// Stores the company detail only when it contains a logistics company;
					// otherwise shows an error toast and keeps the old cache.
					@Override
					public void onTaskSucceed(LogisticsCompanyDetail obj) {
						if (obj != null && obj.getLogisticCompany() != null) {
							UserCache.setLogisticsCompanyDetail(obj);
						} else {
							App.showToast("权限异常");
						}
					}
				}));
		taskManager.execute();
	}

	/**
	 * Returns 0 when there is no user, or if reading the id throws.
	 */
	public static long getUserId() {
		long id = 0;
		try {
			id = getUserDetail().getId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	public static String getUserName() {
		return getUserDetail().getName();
	}

	public static String getUserPhone() {
		return getUserDetail().getPhone();
	}

	public static String getUserAvatarUrl() {
		return getUserDetail().getAvatarUrl();
	}

	/**
	 * 
	 * @Title: setPwd
	 * @Description: 设置登陆密码的MD5值
	 * @param md5pwd
	 * @return void
	 * @throws
	 */
	public static void setPwd(String md5pwd) {
		if (TextUtils.isEmpty(md5pwd)) {
			App.getInstance().getCache().remove(CACHE_PWD_MD5);
		} else {
			App.getInstance().getCache().put(CACHE_PWD_MD5, md5pwd);
		}
	}

	/**
	 * 
	 * @Title: getPwd
	 * @Description: 获取登陆密码的MD5值
	 * @return String
	 * @throws
	 */
	public static String getPwd() {
		return App.getInstance().getCache().getAsString(CACHE_PWD_MD5);
	}

	/**
	 * 
	 * 方法描述：在角色列表中查找对应角色id的角色，如果没找到，返回false
	 * 
	 * @param: 
	 *             @return
	 */
	public static boolean hasRoleId(Long roleId) {
		// False when the user has no role list; otherwise an equals-based contains check on the
		// Long ids.
		boolean isRight = false;
		List<Long> roleIds = UserCache.getUserDetail().getRoleId();
		if (roleIds != null) {
			isRight = roleIds.contains(roleId);
		}
		return isRight;
	}

	/**
	 * 获取用户的网点信息
	 * 
	 * @return
	 */
	public static Site getSite() {
		return getUserDetail().getSite();
	}

	/**
	 * 获取用户的网点ID
	 * 
	 * @return
	 */
	public static long getSiteId() {
		// Falls back to -1 if reading the site id throws.
		long siteId = -1;
		try {
			siteId = getUserDetail().getSiteId();
		} catch (Exception e) {
		}
		return siteId;
	}

	/**
	 * True only for a non-null site with a non-empty name.
	 */
	public static boolean hasSite() {
		Site site = getSite();
		if (site != null && !TextUtils.isEmpty(site.getName())) {
			return true;
		}
		return false;
	}

	public static void setSite(Site site) {
		// Works on the current detail or a new placeholder and always saves it back to App. A site
		// with a null id keeps the previous site id.
		UserDetail userDetail = getUserDetail();
		userDetail.setSite(site);
		if (site != null) {
			if (site.getId() != null) {
				userDetail.setSiteId(site.getId());
			}
		}
		setUserDetail(userDetail);
	}

	public static String getCompanyName() {
		return getUserDetail().getCompanyName();
	}

	public static Long getCompanyId() {
		return getUserDetail().getCompanyId();
	}

	/**
	 * 
	 * 方法描述：替代数据库存储, 程序初始化后，只访问该缓存，不再访问数据库
	 * 
	 * @param:
	 * @return
	 */
	public static void setLogisticsCompanyDetail(LogisticsCompanyDetail bean) {
		// Stored per user, e.g. "company_detail_42"; a null bean deletes the entry.
		String key = "company_detail_" + UserCache.getUserId();
		if (bean != null) {
			App.getInstance().getCache().put(key, bean);
		} else {
			App.getInstance().getCache().remove(key);
		}
	}

	/**
	 * 
	 * 方法描述：替代数据库存储, 程序初始化后，只访问该缓存，不再访问数据库
	 * 
	 * @param:
	 * @return
	 */
	public static LogisticsCompanyDetail getLogisticsCompanyDetail() {
		// Returns whatever the object cache holds for this user's key, or null if there is none.
		String key = "company_detail_" + UserCache.getUserId();
		return (LogisticsCompanyDetail) App.getInstance().getCache().getAsObject(key);
	}

	public static boolean hasCompanyDetail() {
		LogisticsCompanyDetail detail = getLogisticsCompanyDetail();
		if (detail != null && detail.getLogisticCompany() != null) {
			return true;
		}
		return false;
	}

	/**
	 * Held in memory only and shared by all users; it is lost when the process ends.
	 */
	static private List<LStartTruckRoute> startTruckRouteList;

	public static List<LStartTruckRoute> getStartTruckRoutes() {
		return UserCache.startTruckRouteList;
	}

	public static void setStartTruckRoutes(List<LStartTruckRoute> startTruckRouteList) {
		UserCache.startTruckRouteList = startTruckRouteList;
	}

	public static LStartTruckRoute getCurStartTruckRoute() {
		// Per-user key, read from the object cache; null when unset or expired.
		String key = "selected_start_truck_route_" + getUserId();
		return (LStartTruckRoute) App.getInstance().getCache().getAsObject(key);
	}

	public static void setCurStartTruckRoute(LStartTruckRoute startTruckRoute) {
		String key = "selected_start_truck_route_" + getUserId();
		if (startTruckRoute != null) {
			// 24 * 3600 = 86400, the number of seconds in one day, passed as the entry's lifetime;
			// a null route deletes the entry instead.
			App.getInstance().getCache().put(key, startTruckRoute, 24 * 3600);
		} else {
			App.getInstance().getCache().remove(key);
		}
	}
}
