package com.branedor.xline.enums;

/**
 * 社交网络消息渠道枚举类型
 * 
 */
public enum SNSChannel {

	/**QQ空间*/
	QQZone,		
	/** QQ好友*/
	QQFriend,
	/**QQ群 */
	QQGroup,
	/**微信朋友 */
	WeChatFriend,
	/** 微信群*/
	WebChatGroup,
	/**微信朋友圈 */
	WebChatMoments;

}
