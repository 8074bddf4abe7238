/*
 * Logs the current user into the Easemob chat SDK on a background thread and then loads local
 * groups, conversations and service chat info. login first asks the SDK helper whether a session
 * already exists; if so it only marks the app as logged in and reloads that data. Otherwise it
 * calls the SDK login, and on success it stores the credentials, loads the data, seeds placeholder
 * contacts through initializeContacts and sets the user's nickname from UserCache. Failures are
 * logged and never reported back to the caller.
 */
package com.drarilin.androidapp.app.chat.utils;

import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.chat.DemoHXSDKHelper;
import com.drarilin.androidapp.chat.HxApplication;
import com.drarilin.androidapp.chat.db.UserDao;
import com.drarilin.androidapp.chat.domain.User;
import com.drarilin.androidapp.utils.ZxrChatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HxUtil {

    /**
     * Returns at once because the work runs on a new thread, so callers cannot tell when or
     * whether the login finished.
     */
    public static void login(final String userName, final String password) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 调用sdk登陆方法登陆聊天服务器
                boolean idLogin = DemoHXSDKHelper.getInstance().isLogined();
                // This path skips initializeContacts and the nickname update, so those happen only
                // after a fresh SDK login.
                if (idLogin) {
                    App.getInstance().setHxLoginOut(true);
                    // ** 手动加载所有本地群和回话
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();

                    // 从服务器加载服务会话
                    ZxrChatUtil.loadServiceChatInfos();
                } else {

                    // Credentials are saved to HxApplication only inside onSuccess, so a failed
                    // login leaves the stored ones unchanged.
                    EMChatManager.getInstance().login(userName, password, new EMCallBack() {

                        @Override
                        public void onSuccess() {
                            App.getInstance().setHxLoginOut(true);
                            HxApplication.getInstance().setUserName(userName);
                            HxApplication.getInstance().setPassword(password);
                            // ** 加载所有本地群和回话，出错则不再更新昵称
                            try {
                                EMGroupManager.getInstance().loadAllGroups();
                                EMChatManager.getInstance().loadAllConversations();
                                HxUtil.initializeContacts();
                                // 从服务器加载服务会话
                                ZxrChatUtil.loadServiceChatInfos();


                            } catch (Exception e) {
                                // Returning here skips the nickname update; any loading steps that
                                // ran before the failing one stay done.
                                e.printStackTrace();
                                return;
                            }
                            // 更新当前用户的nickname
                            boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
                                    UserCache.getUserName());
                            // A false result is only logged and the login stays in effect.
                            if (!updatenick) {
                                Log.e(HxUtil.class.getSimpleName(), "更新联系人昵称失败!");
                            }
                        }

                        @Override
                        public void onProgress(int progress, String status) {
                        }

                        @Override
                        public void onError(final int code, final String message) {
                            // The app's login flag is not set on this path.
                            Log.e(HxUtil.class.getSimpleName(), "环信登录失败:  code :" + code + ",message:" + message);

                        }
                    });
                }
            }
        }).start();
    }


    /**
     * Builds three fixed entry items, keyed by the same string as their username so a lookup by
     * username finds each one. It passes the map to the SDK helper's in-memory contact list and
     * saves the same entries through UserDao.
     */
    private static void initializeContacts() {
        Map<String, User> userlist = new HashMap<String, User>();
        // 添加user"申请与通知"
        User newFriends = new User();
        newFriends.setUsername("item_new_friends");
        String strChat = "申请与通知";
        newFriends.setNick(strChat);

        userlist.put("item_new_friends", newFriends);
        // 添加"群聊"
        User groupUser = new User();
        String strGroup = "群聊";
        groupUser.setUsername("item_groups");
        groupUser.setNick(strGroup);
        groupUser.setHeader("");
        userlist.put("item_groups", groupUser);

        // 添加"环信小助手"
        User robotUser = new User();
        String strRobot = "环信小助手";
        robotUser.setUsername("item_robots");
        robotUser.setNick(strRobot);
        robotUser.setHeader("");
        userlist.put("item_robots", robotUser);

        // 存入内存
        ((DemoHXSDKHelper) HXSDKHelper.getInstance()).setContactList(userlist);
        // 存入db
        UserDao dao = new UserDao(App.getInstance());
        // saveContactList takes a List, so the map values are copied; HashMap iteration gives no
        // fixed order.
        List<User> users = new ArrayList<User>(userlist.values());
        dao.saveContactList(users);
    }


}
