/*
 * Keeps chat contacts (avatar URL, user id, nickname, group) in tb_chat_contacts of the separate
 * chat database, reached through one lazily created ChatSqliteHelper. Writes use replace, which is
 * INSERT OR REPLACE, so a row that conflicts on a unique constraint replaces the old one.
 * getImUsers and getImUser build ImUser objects. getChatUser builds User objects and keeps them in
 * an in-memory map. Each database access opens the database and closes it before returning.
 */
package com.drarilin.androidapp.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.chat.domain.User;
import com.drarilin.androidapp.db.Chat.ChatSqliteHelper;
import com.drarilin.androidapp.db.SQLiteTemplate;
import com.branedor.xline.model.ImUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatContactsDao {

    public static final String DB_CHAT_CONSTACTS = "zxr_chat_contacts.db";

    private static ChatContactsDao chatContactsDao = null;
    private static ChatSqliteHelper chatSqliteHelper = null;

    private SQLiteTemplate mSqLitetemplate = null;
    /**
     * User objects by user id, created on the first getChatUser call; no method here removes
     * entries, so a cached user keeps the values first read.
     */
    private Map<String ,User> chatUsers = null;

    /**
     * Builds the singleton and the helper on first use; the helper takes the application context
     * from App.getInstance().
     */
    public static ChatContactsDao getInstance(){
        if(chatContactsDao == null){
            chatContactsDao = new ChatContactsDao();
        }
        if(chatSqliteHelper==null){
            chatSqliteHelper = new ChatSqliteHelper(App.getInstance());
        }
        return chatContactsDao;
    }

    private ChatContactsDao(){
    }

    public void insertImUser(ImUser user,String groupId){
        SQLiteDatabase db = chatSqliteHelper.getWritableDatabase();
        db.replace("tb_chat_contacts", null, getContentValues(user, groupId));
        db.close();
    }

    public void insertImUser(List<ImUser> users,String groupId){
        SQLiteDatabase db = chatSqliteHelper.getWritableDatabase();
        // One transaction for the whole list, so all the replaced rows are committed together once
        // setTransactionSuccessful is reached.
        db.beginTransaction();
        for (ImUser imUser :users){
            db.replace("tb_chat_contacts", null, getContentValues(imUser, groupId));
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    public List<ImUser> getImUsers(String groupId){
        List<ImUser> imUsers = new ArrayList<ImUser>();
        ImUser imUser;
        SQLiteDatabase db = chatSqliteHelper.getReadableDatabase();
        // Returns an empty list when no row has this group.
        Cursor cursor = db.query("tb_chat_contacts", null, "chatGroup = ?", new String[]{groupId}, null, null, null);
        while (cursor.moveToNext()) {
            imUser = new ImUser();
            String avatar_url = cursor.getString(cursor.getColumnIndex("userAvatarUrl"));
            String nick_name = cursor.getString(cursor.getColumnIndex("userNick"));
            String user_id = cursor.getString(cursor.getColumnIndex("userId"));
            imUser.setAvatarUrl(avatar_url);
            imUser.setNickName(nick_name);
            imUser.setUserName(user_id);
            imUsers.add(imUser);
        }
        cursor.close();
        db.close();
        return imUsers;
    }

    public ImUser getImUser(String userId,String groupId){
        ImUser imUser = null;
        SQLiteDatabase db = chatSqliteHelper.getReadableDatabase();
        Cursor cursor = db.query("tb_chat_contacts", null,
                "userId = ? and chatGroup = ?",
                new String[]{userId,groupId}, null, null, null);
        // If several rows match, the last one read fills the result; null is returned when none
        // match.
        while (cursor.moveToNext()) {
            imUser = new ImUser();
            String avatar_url = cursor.getString(cursor.getColumnIndex("userAvatarUrl"));
            String nick_name = cursor.getString(cursor.getColumnIndex("userNick"));
            String user_id = cursor.getString(cursor.getColumnIndex("userId"));
            imUser.setAvatarUrl(avatar_url);
            imUser.setNickName(nick_name);
            imUser.setUserName(user_id);
        }
        cursor.close();
        db.close();
        return imUser;
    }

    public User getChatUser(String userId){

        if(chatUsers == null)
            chatUsers = new HashMap<String, User>();
        User user = chatUsers.get(userId);
        // On a cache miss a User is always built, even when no row matches. In that case its
        // fields keep whatever the User constructor set, and that User is still cached.
        if(user == null){
            user = new User();
            // This cursor and database are closed after the read, like the other reads in this class.
            SQLiteDatabase db = chatSqliteHelper.getReadableDatabase();
            Cursor cursor = db.query("tb_chat_contacts", null,
                    "userId = ?",
                    new String[]{userId}, null, null, null);
            // A user id stored under several groups gives several rows, and the last row read sets
            // the fields.
            while (cursor.moveToNext()) {
                String avatar_url = cursor.getString(cursor.getColumnIndex("userAvatarUrl"));
                String nick_name = cursor.getString(cursor.getColumnIndex("userNick"));
                String user_id = cursor.getString(cursor.getColumnIndex("userId"));
                user.setAvatar(avatar_url);
                user.setNick(nick_name);
                user.setUsername(user_id);
            }
            cursor.close();
            db.close();
        }

        // user is never null at this point, so every looked-up id ends up in the cache.
        if(user != null)
            chatUsers.put(userId, user);
        return user;
    }

    /**
     * ImUser's userName goes into the userId column, and the read methods map it back with
     * setUserName.
     */
    private ContentValues getContentValues(ImUser imUser,String groupId){
        ContentValues contentValues = new ContentValues();
        contentValues.put("userAvatarUrl", imUser.getAvatarUrl());
        contentValues.put("userId",imUser.getUserName());
        contentValues.put("userNick",imUser.getNickName());
        contentValues.put("chatGroup",groupId);
        return contentValues;
    }
}
