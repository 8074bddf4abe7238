/*
 * Wraps DemoDBManager for the contacts table and supplies that table's name and column names to
 * DbOpenHelper's schema. Constructing one binds the manager's database helper to the given context
 * before use.
 */
package com.drarilin.androidapp.chat.db;

import android.content.Context;

import com.drarilin.androidapp.chat.domain.User;

import java.util.List;
import java.util.Map;

/**
 * 聊天联系人表
 */
public class UserDao {
	public static final String TABLE_NAME = "uers";
	public static final String COLUMN_NAME_ID = "username";
	public static final String COLUMN_NAME_NICK = "nick";
	public static final String COLUMN_NAME_AVATAR = "avatar";

	public UserDao(Context context) {
		DemoDBManager.getInstance().onInit(context);
	}

	/** 保存联系人（同名覆盖） */
	public void saveContactList(List<User> contactList) {
		DemoDBManager.getInstance().saveContactList(contactList);
	}

	/** 全部联系人，按用户名 */
	public Map<String, User> getContactList() {
		// Each row becomes a User keyed by its user name.
		return DemoDBManager.getInstance().getContactList();
	}
}
