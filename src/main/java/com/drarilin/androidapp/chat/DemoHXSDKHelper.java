/*
 * Chat helper that supplies DemoHXSDKModel as its model and caches contacts in memory, loading
 * them from UserDao the first time they are asked for.
 */
package com.drarilin.androidapp.chat;

import com.drarilin.androidapp.chat.db.UserDao;
import com.drarilin.androidapp.chat.domain.User;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.applib.model.HXSDKModel;

import java.util.Map;

/**
 * 本应用的环信助手：设置模型用 DemoHXSDKModel，内存中保存联系人
 */
public class DemoHXSDKHelper extends HXSDKHelper {

	/** 内存中的联系人，按用户名 */
	private Map<String, User> contactList;

	/** 应用只建一个（HxApplication 建并 onInit） */
	DemoHXSDKHelper() {
		super();
	}

	/** 保证助手已建好再返回 */
	public static HXSDKHelper getInstance() {
		// Forces HxApplication to exist first, since its onInit is where this helper gets created.
		HxApplication.getInstance();
		return HXSDKHelper.getInstance();
	}

	@Override
	protected HXSDKModel createModel() {
		return new DemoHXSDKModel(appContext);
	}

	/** 联系人，内存中没有时从库中读 */
	public synchronized Map<String, User> getContactList() {
		// Loads only when logged in and a context is set; otherwise null can be returned. Setting
		// the list to null forces a reload on the next call.
		if (contactList == null && isLogined() && appContext != null) {
			contactList = new UserDao(appContext).getContactList();
		}
		return contactList;
	}

	public synchronized void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}
}
