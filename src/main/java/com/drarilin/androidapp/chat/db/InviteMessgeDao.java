/*
 * Wraps DemoDBManager for invite and notification rows and names the table and columns from which
 * DbOpenHelper builds its schema. The constructor binds the manager's database helper to the given
 * context, so an instance is created before its methods are used. Renaming a constant changes only
 * the CREATE statement; an existing database keeps its old table because the table is created only
 * when missing.
 */
package com.drarilin.androidapp.chat.db;

import android.content.ContentValues;
import android.content.Context;

import com.drarilin.androidapp.chat.domain.InviteMessage;

import java.util.List;

/**
 * 申请与通知表
 */
public class InviteMessgeDao {
	public static final String TABLE_NAME = "new_friends_msgs";
	public static final String COLUMN_NAME_ID = "id";
	public static final String COLUMN_NAME_FROM = "username";
	public static final String COLUMN_NAME_GROUP_ID = "groupid";
	public static final String COLUMN_NAME_GROUP_Name = "groupname";
	public static final String COLUMN_NAME_TIME = "time";
	public static final String COLUMN_NAME_REASON = "reason";
	public static final String COLUMN_NAME_STATUS = "status";

	public InviteMessgeDao(Context context) {
		DemoDBManager.getInstance().onInit(context);
	}

	/** 保存一条，返回行号 */
	public Integer saveMessage(InviteMessage message) {
		// Also writes the new id back into the message; a result of -1 means the insert failed.
		return DemoDBManager.getInstance().saveMessage(message);
	}

	public void updateMessage(int msgId, ContentValues values) {
		DemoDBManager.getInstance().updateMessage(msgId, values);
	}

	/** 全部记录，新的在前 */
	public List<InviteMessage> getMessagesList() {
		return DemoDBManager.getInstance().getMessagesList();
	}
}
