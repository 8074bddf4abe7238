/*
 * Wraps remote chat and red packet calls. Nearly every method adds one RpcInvokeOperation to a
 * task manager, naming the service method by string and passing the current user id from
 * UserCache, then executes it and hands the result to the caller's UICallBack; calls that change
 * server data also pass setCacheSucceed(false). loadServiceChatInfos works differently: it calls
 * ImChatService directly on a new thread and stores each group's last member sync time in
 * SharedPreManage. Because methods are named by string, a name or parameter order that no longer
 * matches the service is not caught when compiling.
 */
package com.drarilin.androidapp.utils;

import android.util.Log;

import com.drarilin.androidapp.app.SharedPreManage;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.db.dao.ChatContactsDao;
import com.branedor.app.ZxrApp;
import com.branedor.lib.rpc.RpcActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.ImGroup;
import com.branedor.xline.model.ImMyGroup;
import com.branedor.xline.model.ImUser;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.RedPacket;
import com.branedor.xline.model.UserRedPacket;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.ImChatService;
import com.branedor.xline.service.RedPacketService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天相关的接口调用：关注、联系人、群组、红包、客服
 */
public class ZxrChatUtil {

	private static final String TAG = "ZxrChatUtil";

	/** 群成员上次同步时间的配置项前缀，后接群 id */
	private static final String KEY_UPDATE_GROUP_TIME = "updateChatGroupTime_";

	/**
	 * 从服务器加载我的群组的成员（头像、昵称），只取上次同步后有变动的，存入本地聊天联系人库。在后台线程执行
	 */
	public static void loadServiceChatInfos() {
		// A user id of 0 or less skips the sync.
		final long userId = UserCache.getUserId();
		if (userId <= 0) {
			return;
		}
		// Each call starts its own thread, so overlapping calls run side by side.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ImChatService service = RemoteInstance.getRemoteServices(ImChatService.class);
					// Fetches the user's created and joined groups with a null keyword.
					ImMyGroup myGroup = service.queryMyGroupInfo(userId, null);
					if (myGroup == null) {
						return;
					}
					List<ImGroup> groups = new ArrayList<ImGroup>();
					if (myGroup.getCreateGroupList() != null) {
						groups.addAll(myGroup.getCreateGroupList());
					}
					if (myGroup.getJoinGroupList() != null) {
						groups.addAll(myGroup.getJoinGroupList());
					}
					// Created groups come first, then joined ones.
					for (ImGroup group : groups) {
						String groupId = group.getGroupid();
						if (groupId == null) {
							continue;
						}
						String key = KEY_UPDATE_GROUP_TIME + groupId;
						// Defaults to 0, so the first sync asks for members changed since time 0,
						// that is, all of them.
						long lastTime = SharedPreManage.getLong(key, 0L);
						// Taken before the query, so a change made while the query runs falls
						// after the saved time and is fetched on the next sync rather than missed.
						Date now = new Date();
						List<ImUser> users = service.queryByGroupId(userId, groupId, new Date(lastTime));
						if (users != null && !users.isEmpty()) {
							ChatContactsDao.getInstance().insertImUser(users, groupId);
						}
						// Saved even when nothing changed, but not when the query throws, since
						// that leaves the loop and this group keeps its old time.
						SharedPreManage.putLong(key, now.getTime());
					}
				} catch (Exception e) {
					// One failure ends the whole pass; groups not reached yet keep their old times
					// and are retried on the next call.
					Log.e(TAG, "加载群组成员失败", e);
				}
			}
		}).start();
	}

	/**
	 * 查询在线客服，保存到 ZxrApp
	 */
	public static void getCustomerService(RpcTaskManager manager) {
		manager.addOperation(new RpcInvokeOperation<ImUser>().setService(ImChatService.class)
				.setMethod("querySupportStaff").setParams(UserCache.getUserId())
				.setCallback(new UICallBack<ImUser>() {
					@Override
					public void onTaskSucceed(ImUser result) {
						// Only success is handled here; the result is stored on ZxrApp.
						ZxrApp.getInstance().setCustomerService(result);
					}
				})).execute();
	}

	public static void queryImFollowUser(RpcTaskManager manager, UICallBack<List<ImUser>> callBack, String userName) {
		manager.addOperation(new RpcInvokeOperation<List<ImUser>>().setService(ImChatService.class)
				.setMethod("queryImFollowUser").setParams(UserCache.getUserId(), userName)
				.setCallback(callBack)).execute();
	}

	public static void saveImFollowUser(RpcTaskManager manager, UICallBack<Long> callBack, ImUser imUser) {
		manager.addOperation(new RpcInvokeOperation<Long>().setService(ImChatService.class).setCacheSucceed(false)
				.setMethod("saveImFollowUser").setParams(UserCache.getUserId(), imUser)
				.setCallback(callBack)).execute();
	}

	public static void deleteImFollowUser(RpcTaskManager manager, UICallBack<Void> callBack, ImUser imUser) {
		manager.addOperation(new RpcInvokeOperation<Void>().setService(ImChatService.class).setCacheSucceed(false)
				.setMethod("deleteImFollowUser").setParams(UserCache.getUserId(), imUser)
				.setCallback(callBack)).execute();
	}

	/**
	 * 最近联系人
	 */
	public static void queryLateContactList(RpcTaskManager manager, UICallBack<List<ImUser>> callBack, String keyWords) {
		manager.addOperation(new RpcInvokeOperation<List<ImUser>>().setService(ImChatService.class)
				.setMethod("queryLateContactList").setParams(UserCache.getUserId(), keyWords)
				.setCallback(callBack)).execute();
	}

	/**
	 * 全部用户，分页（page 从 1 开始），回调得到该页的记录
	 */
	@SuppressWarnings("unchecked")
	public static void queryUserList(RpcTaskManager manager, UICallBack<List<ImUser>> callBack, String keyWords,
			long page, long size) {
		// Subclassed so the background step unwraps the Paginator into its record list, letting
		// the callback take a List; a null page gives null.
		RpcInvokeOperation<List<ImUser>> operation = new RpcInvokeOperation<List<ImUser>>() {
			@Override
			public Object onBackgroundTask(Object... params) {
				Paginator<ImUser> paginator = (Paginator<ImUser>) super.onBackgroundTask(params);
				return paginator == null ? null : paginator.getRecords();
			}
		};
		operation.setCache(null);
		// Sends keywords, page size and an offset of (page - 1) * size: page 3 of 20 starts at row
		// 40, and page 1 starts at 0.
		manager.addOperation(operation.setService(ImChatService.class).setMethod("queryImUserByGroupId")
				.setParams(keyWords, size, (page - 1) * size).setCallback(callBack)).execute();
	}

	public static void queryGroupList(RpcTaskManager manager, UICallBack<List<ImGroup>> callBack, String groupName) {
		manager.addOperation(new RpcInvokeOperation<List<ImGroup>>().setService(ImChatService.class)
				.setMethod("queryGroupList").setParams(UserCache.getUserId(), groupName)
				.setCallback(callBack)).execute();
	}

	/**
	 * 我创建的和加入的群
	 */
	public static void queryMyGroupInfo(RpcTaskManager manager, UICallBack<ImMyGroup> callBack, String keyword) {
		manager.addOperation(new RpcInvokeOperation<ImMyGroup>().setService(ImChatService.class)
				.setMethod("queryMyGroupInfo").setParams(UserCache.getUserId(), keyword)
				.setCallback(callBack)).execute();
	}

	public static void getGroupById(RpcActivity activity, UICallBack<ImGroup> callBack, String groupId) {
		// Takes the activity only to reach its task manager.
		activity.getRpcTaskManager().addOperation(new RpcInvokeOperation<ImGroup>().setService(ImChatService.class)
				.setMethod("getGroupById").setParams(UserCache.getUserId(), groupId)
				.setCallback(callBack)).execute();
	}

	public static void saveGroup(RpcTaskManager manager, UICallBack<ImGroup> callBack, ImGroup group) {
		manager.addOperation(new RpcInvokeOperation<ImGroup>().setService(ImChatService.class).setCacheSucceed(false)
				.setMethod("saveGroup").setParams(UserCache.getUserId(), group)
				.setCallback(callBack)).execute();
	}

	public static void modifyGroup(RpcTaskManager manager, UICallBack<Void> callBack, ImGroup group) {
		manager.addOperation(new RpcInvokeOperation<Void>().setService(ImChatService.class).setCacheSucceed(false)
				.setMethod("modifyGroup").setParams(UserCache.getUserId(), group)
				.setCallback(callBack)).execute();
	}

	public static void deleteGroup(RpcTaskManager manager, UICallBack<Void> callBack, ImGroup group) {
		manager.addOperation(new RpcInvokeOperation<Void>().setService(ImChatService.class).setCacheSucceed(false)
				.setMethod("deleteGroup").setParams(UserCache.getUserId(), group)
				.setCallback(callBack)).execute();
	}

	public static void addGroupUserList(RpcActivity activity, UICallBack<Void> callBack, String groupId, List<ImUser> users) {
		activity.getRpcTaskManager().addOperation(new RpcInvokeOperation<Void>().setService(ImChatService.class)
				.setCacheSucceed(false).setMethod("addGroupUserList").setParams(UserCache.getUserId(), groupId, users)
				.setCallback(callBack)).execute();
	}

	public static void delteGroupUserList(RpcActivity activity, UICallBack<Void> callBack, String groupId, List<ImUser> users) {
		// Same call, made through the activity's task manager.
		delteGroupUserList(activity.getRpcTaskManager(), callBack, groupId, users);
	}

	public static void delteGroupUserList(RpcTaskManager manager, UICallBack<Void> callBack, String groupId, List<ImUser> users) {
		manager.addOperation(new RpcInvokeOperation<Void>().setService(ImChatService.class).setCacheSucceed(false)
				.setMethod("delteGroupUserList").setParams(UserCache.getUserId(), groupId, users)
				.setCallback(callBack)).execute();
	}

	/**
	 * 拆开一对一红包
	 */
	public static void openSingleRedPkg(RpcTaskManager manager, long redPkgId, UICallBack<UserRedPacket> callBack) {
		// Packet id comes first here and user id first in openRedPkg; the two orders must not be
		// swapped.
		manager.addOperation(new RpcInvokeOperation<UserRedPacket>().setService(RedPacketService.class)
				.setCacheSucceed(false).setMethod("openUserRedPacket").setParams(redPkgId, UserCache.getUserId())
				.setCallback(callBack)).execute();
	}

	/**
	 * 拆开抢到的群红包
	 */
	public static void openRedPkg(RpcTaskManager manager, long redPkgId, UICallBack<RedPacket> callBack) {
		// Red packet calls go to RedPacketService instead of ImChatService.
		manager.addOperation(new RpcInvokeOperation<RedPacket>().setService(RedPacketService.class)
				.setCacheSucceed(false).setMethod("openRedPacket").setParams(UserCache.getUserId(), redPkgId)
				.setCallback(callBack)).execute();
	}

	/**
	 * 已抢的红包中属于当前用户的那个，没有时返回 null
	 */
	public static RedPacket getOwnRedPackage(List<RedPacket> redPackets) {
		if (redPackets == null) {
			return null;
		}
		// Looked up once before the loop, and the first match is returned.
		long userId = UserCache.getUserId();
		for (RedPacket redPacket : redPackets) {
			ImUser receiver = redPacket == null ? null : redPacket.getReceiveImUser();
			// Compares as Long objects, so a receiver without a user id simply fails to match;
			// null packets and receivers are skipped.
			if (receiver != null && Long.valueOf(userId).equals(receiver.getUserId())) {
				return redPacket;
			}
		}
		return null;
	}
}
