/*
 * Resolves a user name to a User by trying the SDK helper's in-memory contact map, then the saved
 * chat users, and finally a new User holding only the name. In every case an empty nick is
 * replaced by the user name. setUserAvatar uses the same lookup and lets the image loader show the
 * default avatar when the address is empty or loading fails.
 */
package com.drarilin.androidapp.chat.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.chat.DemoHXSDKHelper;
import com.drarilin.androidapp.chat.domain.User;
import com.drarilin.androidapp.db.dao.ChatContactsDao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

/**
 * 聊天用户的昵称与头像：先找内存联系人，再找本地保存过的聊天用户；都没有时昵称就是用户名
 */
public class UserUtils {

	public static User getUserInfo(String username) {
		User user = null;
		DemoHXSDKHelper helper = (DemoHXSDKHelper) DemoHXSDKHelper.getInstance();
		if (helper != null) {
			Map<String, User> contacts = helper.getContactList();
			if (contacts != null) {
				user = contacts.get(username);
			}
		}
		// Saved chat users are searched only for a non-empty name; an empty or null name goes
		// straight to the bare User.
		if (user == null && !TextUtils.isEmpty(username)) {
			user = ChatContactsDao.getInstance().getChatUser(username);
		}
		if (user == null) {
			user = new User(username);
		}
		// An unknown name "u1" yields a User whose name and nick are both "u1" and whose avatar is
		// null, which then shows the default avatar.
		if (TextUtils.isEmpty(user.getNick())) {
			user.setNick(username);
		}
		return user;
	}

	/** 显示头像，没有时用默认头像 */
	public static void setUserAvatar(Context context, String username, ImageView imageView) {
		User user = getUserInfo(username);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_avatar)
				.showImageOnFail(R.drawable.default_avatar)
				.build();
		ImageLoader.getInstance().displayImage(user.getAvatar(), imageView, options);
	}
}
