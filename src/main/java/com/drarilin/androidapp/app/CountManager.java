package com.drarilin.androidapp.app;

/**
 * 未读消息等计数状态
 */
public class CountManager {
	/** 是否有未读消息，查看后清除 */
	public static boolean HAS_UNREAD_MSG = false;
}
