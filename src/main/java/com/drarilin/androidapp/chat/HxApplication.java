/*
 * Lazily created singleton that owns the one DemoHXSDKHelper. getInstance runs onInit with the App
 * when one exists, and the account accessors reach DemoHXSDKModel through that helper, so they
 * need onInit to have run. initListener routes group applications into the invite store and a
 * broadcast, and logout clears chat state step by step.
 */
package com.drarilin.androidapp.chat;

import android.content.Context;
import android.content.Intent;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.chat.db.DemoDBManager;
import com.drarilin.androidapp.chat.db.InviteMessgeDao;
import com.drarilin.androidapp.chat.domain.InviteMessage;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.GroupChangeListener;

/**
 * 环信在本应用中的入口：建唯一的 DemoHXSDKHelper 并初始化，保存聊天账号，登出，
 * 收到入群申请时存入“申请与通知”并通知聊天室
 */
public class HxApplication {
	/** 聊天室收到后显示申请提示（即 ChatRoomActivityNew.BROADCAST_ACTION） */
	public static final String BROADCAST_APPLY_RECEIVED = "com.drarilin.androidapp.chat.activity";

	private static HxApplication instance;

	private DemoHXSDKHelper hxSDKHelper;
	private Context appContext;
	private GroupChangeListener groupChangeListener;

	private HxApplication() {
	}

	public static synchronized HxApplication getInstance() {
		if (instance == null) {
			instance = new HxApplication();
			// When App.getInstance() is null, the instance is kept without a helper, and later
			// getInstance calls do not retry onInit.
			if (App.getInstance() != null) {
				instance.onInit(App.getInstance());
			}
		}
		return instance;
	}

	/** 应用启动时调用一次 */
	public synchronized void onInit(Context context) {
		// Prefers the application context, so no activity is held for the life of the process.
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// The helper is built only once; repeated onInit calls reuse it but run its onInit again.
		if (hxSDKHelper == null) {
			hxSDKHelper = new DemoHXSDKHelper();
		}
		hxSDKHelper.onInit(appContext);
	}

	private DemoHXSDKModel getModel() {
		// The cast holds because DemoHXSDKHelper.createModel returns a DemoHXSDKModel.
		return (DemoHXSDKModel) hxSDKHelper.getModel();
	}

	/** 当前聊天用户名 */
	public String getUserName() {
		return getModel().getHXId();
	}

	public void setUserName(String userName) {
		getModel().saveHXId(userName);
	}

	public String getPassword() {
		return getModel().getPwd();
	}

	public void setPassword(String password) {
		getModel().savePassword(password);
	}

	/**
	 * 注册入群申请的监听（一次）：申请存库（待同意），并广播给聊天室显示申请提示
	 */
	public synchronized void initListener(Context context) {
		// This guard stops a second call from registering a duplicate listener.
		if (groupChangeListener != null) {
			return;
		}
		groupChangeListener = new GroupChangeListener() {
			@Override
			public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
				InviteMessage msg = new InviteMessage();
				msg.setFrom(applyer);
				msg.setTime(System.currentTimeMillis());
				msg.setGroupId(groupId);
				msg.setGroupName(groupName);
				msg.setReason(reason);
				msg.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);
				// Saved before the broadcast, so receivers that reload the store see the new
				// application.
				new InviteMessgeDao(appContext).saveMessage(msg);
				appContext.sendBroadcast(new Intent(BROADCAST_APPLY_RECEIVED));
			}
		};
		EMGroupManager.getInstance().addGroupChangeListener(groupChangeListener);
	}

	/**
	 * 退出聊天：登出环信，清掉账号、内存联系人，关本地库
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMChatManager.getInstance().logout();
		// Only the password is cleared; the saved user name stays.
		setPassword(null);
		// Nulling the contacts makes getContactList reload them after the next login.
		hxSDKHelper.setContactList(null);
		DemoDBManager.getInstance().closeDB();
		if (App.getInstance() != null) {
			App.getInstance().setHxLoginOut(false);
		}
		if (callback != null) {
			// onSuccess is called directly on the calling thread; this method never calls onError.
			callback.onSuccess();
		}
	}
}
