package com.branedor.xline.service;

import com.branedor.xline.model.GroupRedPacket;
import com.branedor.xline.model.RedPacket;
import com.branedor.xline.model.UserRedPacket;

/**
 * Red packet creation, grabbing and opening, for both groups and single users.
 */
public interface RedPacketService {

	/**
	 * 创建一个红包记录
	 * @param companyId
	 * @param userId
	 * @param groupId
	 * @param cipherKey 红包口令
	 * @param title 红包文字
	 * @param money 金额
	 * @return
	 */
	Long createForGroup(long companyId, long userId, long groupId, String cipherKey, String title, String money);

	/**
	 * 创建一个用户红包记录
	 * @param companyId
	 * @param subject 标题
	 * @param userId
	 * @param title 文本
	 * @param money 金额
	 * @return
	 */
	Long createForUser(long companyId, String subject, long userId, String title, String money);

	/**
	 * 获取红包对象
	 * @param groupId
	 * @param redPacketId
	 * @return
	 */
	GroupRedPacket queryGroupRedPacketById(long groupId, long redPacketId);

	/**
	 * 秒杀一个班组红包
	 * @param groupRedPacketId
	 * @param kouling
	 * @param userId
	 * @param ipAddr
	 */
	GroupRedPacket seckillForGroupPlatform(long groupRedPacketId, String kouling, long userId,  String ipAddr);
	
	/**
	 * 秒杀一个班组红包
	 * @param groupRedPacketId
	 * @param kouling
	 * @param userId
	 */
	GroupRedPacket seckillForGroup(long groupRedPacketId, String kouling, long userId);
	
	/**
	 * 获取一个班组红包
	 */
	RedPacket openRedPacket(long companyId, long redPacketId);

	/**
	 * 秒杀一个用户红包
	 * @param redPacketId
	 * @param redPacketSenderUserId
	 */
	UserRedPacket seckillForUser(long redPacketId, long redPacketSenderUserId);

	/**
	 * Opens a user red packet for the given IM user.
	 */
	public UserRedPacket openUserRedPacket(long redPacketId, long imuserId);
	
}
