/*
 * Reads and writes the chat database. Contact and invite/notification rows go through the shared
 * DbOpenHelper, and each of those methods is synchronized on this single manager. The user search
 * instead opens its own helper on a separate chat-contacts database for every call. The helper is
 * bound lazily, either by getInstance when the App instance exists or by onInit from the DAO
 * constructors. closeDB unbinds it so that the next getInstance binds a fresh one.
 */
package com.drarilin.androidapp.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branedor.xline.model.ImUser;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.chat.domain.InviteMessage;
import com.drarilin.androidapp.chat.domain.User;
import com.drarilin.androidapp.db.Chat.ChatSqliteHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天本地库的读写：联系人、申请与通知，以及按昵称/用户名搜索已见过的聊天用户
 */
public class DemoDBManager {
	private static final DemoDBManager dbMgr = new DemoDBManager();
	private DbOpenHelper dbHelper;

	private DemoDBManager() {
	}

	public static DemoDBManager getInstance() {
		// The helper is bound only when it is missing and App is available. Otherwise dbHelper
		// stays null until onInit runs, and the contact and message methods would dereference
		// null.
		if (dbMgr.dbHelper == null && App.getInstance() != null) {
			dbMgr.onInit(App.getInstance());
		}
		return dbMgr;
	}

	synchronized void onInit(Context context) {
		if (dbHelper == null) {
			dbHelper = DbOpenHelper.getInstance(context);
		}
	}

	public synchronized void saveContactList(List<User> contactList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// One transaction covers the whole list. Replace keys on the user name, so a user listed
		// twice ends with the later entry's nick and avatar; an empty list commits nothing.
		db.beginTransaction();
		try {
			for (User user : contactList) {
				ContentValues values = new ContentValues();
				values.put(UserDao.COLUMN_NAME_ID, user.getUsername());
				values.put(UserDao.COLUMN_NAME_NICK, user.getNick());
				values.put(UserDao.COLUMN_NAME_AVATAR, user.getAvatar());
				db.replace(UserDao.TABLE_NAME, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public synchronized Map<String, User> getContactList() {
		// The map is keyed by user name, and an empty table gives an empty map.
		Map<String, User> users = new HashMap<String, User>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(UserDao.TABLE_NAME, null, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				User user = new User(cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_NAME_ID)));
				user.setNick(cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_NAME_NICK)));
				user.setAvatar(cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_NAME_AVATAR)));
				users.put(user.getUsername(), user);
			}
		} finally {
			cursor.close();
		}
		return users;
	}

	/**
	 * 搜索聊天中见过的用户（群成员、联系人）：昵称或用户名含 condition，同一用户只列一次
	 */
	public List<ImUser> getContactList(String condition) {
		List<ImUser> imUsers = new ArrayList<ImUser>();
		ChatSqliteHelper helper = new ChatSqliteHelper(App.getInstance());
		SQLiteDatabase db = helper.getReadableDatabase();
		// The condition may appear anywhere in either column, so "ab" matches a nick or id such as
		// "xaby". Any % or _ inside the condition also acts as a wildcard.
		String like = "%" + condition + "%";
		// Distinct rows grouped by userId give one result per user even if that user was saved
		// several times. For such a user, SQLite decides which saved nick and avatar are returned.
		Cursor cursor = db.query(true, "tb_chat_contacts", new String[] { "userId", "userNick", "userAvatarUrl" },
				"userNick like ? or userId like ?", new String[] { like, like }, "userId", null, null, null);
		try {
			while (cursor.moveToNext()) {
				ImUser imUser = new ImUser();
				// Indexes 0 to 2 follow the order of the column array in the query above.
				imUser.setUserName(cursor.getString(0));
				imUser.setNickName(cursor.getString(1));
				imUser.setAvatarUrl(cursor.getString(2));
				imUsers.add(imUser);
			}
		} finally {
			cursor.close();
			// This helper is created per call and closed here, so the search never touches
			// dbHelper and is unaffected by closeDB.
			helper.close();
		}
		return imUsers;
	}

	public synchronized Integer saveMessage(InviteMessage message) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(InviteMessgeDao.COLUMN_NAME_FROM, message.getFrom());
		values.put(InviteMessgeDao.COLUMN_NAME_GROUP_ID, message.getGroupId());
		values.put(InviteMessgeDao.COLUMN_NAME_GROUP_Name, message.getGroupName());
		values.put(InviteMessgeDao.COLUMN_NAME_REASON, message.getReason());
		values.put(InviteMessgeDao.COLUMN_NAME_TIME, String.valueOf(message.getTime()));
		// Status is stored as its ordinal, so AGREED is written as 2 and reading it back depends
		// on the enum order.
		values.put(InviteMessgeDao.COLUMN_NAME_STATUS, message.getStatus().ordinal());
		// SQLite's insert returns -1 on failure, and that value is then stored as the message id
		// and returned.
		int id = (int) db.insert(InviteMessgeDao.TABLE_NAME, null, values);
		message.setId(id);
		return id;
	}

	public synchronized void updateMessage(int msgId, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.update(InviteMessgeDao.TABLE_NAME, values, InviteMessgeDao.COLUMN_NAME_ID + " = ?",
				new String[] { String.valueOf(msgId) });
	}

	public synchronized List<InviteMessage> getMessagesList() {
		List<InviteMessage> msgs = new ArrayList<InviteMessage>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(InviteMessgeDao.TABLE_NAME, null, null, null, null, null,
				InviteMessgeDao.COLUMN_NAME_ID + " desc");
		try {
			while (cursor.moveToNext()) {
				InviteMessage msg = new InviteMessage();
				msg.setId(cursor.getInt(cursor.getColumnIndex(InviteMessgeDao.COLUMN_NAME_ID)));
				msg.setFrom(cursor.getString(cursor.getColumnIndex(InviteMessgeDao.COLUMN_NAME_FROM)));
				msg.setGroupId(cursor.getString(cursor.getColumnIndex(InviteMessgeDao.COLUMN_NAME_GROUP_ID)));
				msg.setGroupName(cursor.getString(cursor.getColumnIndex(InviteMessgeDao.COLUMN_NAME_GROUP_Name)));
				msg.setReason(cursor.getString(cursor.getColumnIndex(InviteMessgeDao.COLUMN_NAME_REASON)));
				String time = cursor.getString(cursor.getColumnIndex(InviteMessgeDao.COLUMN_NAME_TIME));
				// A null time reads as 0, while a non-numeric value makes parseLong throw.
				msg.setTime(time == null ? 0 : Long.parseLong(time));
				// The stored number indexes the enum values, so any value outside 0 to 3 throws.
				msg.setStatus(InviteMessage.InviteMesageStatus.values()[cursor.getInt(cursor.getColumnIndex(InviteMessgeDao.COLUMN_NAME_STATUS))]);
				msgs.add(msg);
			}
		} finally {
			cursor.close();
		}
		return msgs;
	}

	/** 退出聊天时关闭 */
	public synchronized void closeDB() {
		DbOpenHelper.closeDB();
		// The field is cleared so the next getInstance binds a new helper instead of the closed
		// one.
		dbHelper = null;
	}
}
