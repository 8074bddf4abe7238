/*
 * Holds shared string constants: reserved contact-list keys for pseudo-entries such as new
 * friends, groups, chat rooms and robots, plus message attribute names and an account-removed key.
 * ApplyRecordActivity looks up NEW_FRIENDS_USERNAME in the contact map to reset that entry's
 * unread count.
 */
package com.drarilin.androidapp.chat;

public class Constant {
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";
    
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    public static final String ACCOUNT_REMOVED = "account_removed";

    public static final String MESSAGE_ATTR_IS_RED_PACKAGE = "is_red_package";
    public static final String MESSAGE_RED_ID = "redPackageId";
}
