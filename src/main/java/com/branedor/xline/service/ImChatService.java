package com.branedor.xline.service;

import com.branedor.xline.model.ImGroup;
import com.branedor.xline.model.ImMyGroup;
import com.branedor.xline.model.ImUser;
import com.branedor.xline.model.Paginator;

import java.util.Date;
import java.util.List;

/**
 * Instant messaging service; group ids and destinations are strings, while the acting user is
 * always a long userId.
 */
public interface ImChatService {

	/**
	 * 查询好友列表
	 * 
	 * @param userId
	 * @return
	 */
	List<ImUser> queryImFollowUser(long userId, String userName);

	/**
	 * 保存聊天好友
	 * 
	 * @param userId
	 * @param imFollowUser
	 * @return
	 */
	Long saveImFollowUser(long userId, ImUser imFollowUser);

	/**
	 * 删除聊天好友
	 * 
	 * @param userId
	 * @param imFollowUser
	 */
	void deleteImFollowUser(long userId, ImUser imFollowUser);

	/**
	 * 根据用户姓名查询
	 * 
	 * @param userId
	 * @param userName
	 * @return
	 */
	ImUser queryByUserName(long userId, String userName);

	/**
	 * Im发送消息给一个用户的接口
	 * 
	 * @param userId
	 * @param destination
	 * @param body
	 */
	void sendMessageToUser(long userId, String destination, String body);

	/**
	 * 加入环信平台
	 * 
	 * @param username
	 * @param password
	 * @param nickName
	 */
	void joinEmPlatform(String username, String password, String nickName);

	/**
	 * 查询最近联系人list
	 * 
	 * @param userId
	 * @param friendRelation
	 * @return
	 */
	List<ImUser> queryLateContactList(long userId, String friendRelation);

	/**
	 * 只作为用户第一次来平台自动添加公共组和平台组信息
	 * 
	 * @param userId
	 */
	void sendMessageIncr(long userId);

	/**
	 * 获取群组LIST
	 * 
	 * @param userId
	 * @param groupName
	 * @return
	 */
	List<ImGroup> queryGroupList(long userId, String groupName);

	/**
	 * 保存或修改群组
	 * 
	 * @param userId
	 * @param group
	 * @return
	 */
	ImGroup saveGroup(long userId, ImGroup group);

	/**
	 * 修改群组
	 * 
	 * @param userId
	 * @param group
	 * @return
	 */
	void modifyGroup(long userId, ImGroup group);

	/**
	 * 删除群组
	 * 
	 * @param userId
	 * @param group
	 */
	void deleteGroup(long userId, ImGroup group);

	/**
	 * 查询群组对象详细信息
	 * 
	 * @param userId
	 * @param groupId
	 */
	ImGroup queryGroupById(long userId, String groupId);

	/**
	 * 查询群组通讯录
	 * 
	 * @param userId
	 * @param groupId
	 * @param lastUpdateTime
	 */
	List<ImUser> queryByGroupId(long userId, String groupId, Date lastUpdateTime);

	/**
	 * 添加用户进群
	 * 
	 * @param userId
	 * @param groupId
	 */
	void addUserToGroup(long userId, String groupId);

	/**
	 * 设置昵称
	 * 
	 * @param userId
	 * @param nickName
	 */
	void setNickName(long userId, String nickName);

	/**
	 * 获取默认群组
	 * 
	 * @param userId
	 * @return
	 */
	ImGroup queryDefaultGroup(long userId);

	/**
	 * 按group id 查询群组通讯录
	 * 
	 * @param userId
	 * @param groupId
	 * @return
	 */
	Paginator<ImUser> queryListByGroupId(long userId, String groupId,
			String userName, Long pageNo, Long pageSize);

	/**
	 * 环信平台不唯一查询一个用户 by userName
	 * 
	 * @param userId
	 * @param destination
	 * @return
	 */
	ImGroup getGroupById(long userId, String destination);

	/**
	 * 环信用户按平台查询查找 平台组出来
	 * 
	 * @param type
	 * @return
	 */
	ImGroup queryPlatformDefaultGroup(String type);

	/**
	 * 按url查询出 复合条件的环信平台 list
	 * 
	 * @param type
	 * @return
	 */
	List<ImGroup> queryPlatformGroup(String type);

	/**
	 * 把用户添加到平台的默认组
	 * 
	 * @param userId
	 * @param destination
	 * @param type
	 */
	void addUserToGroupPlatform(long userId, String destination, String type);

	/**
	 * 客服IM rediskey
	 * @param userId
	 * @return
	 */
	ImUser querySupportStaff(long userId);

	/**
	 * Removes each user in imUserList from the group given by groupId; the method name is spelled
	 * as it stands and callers must match it.
	 */
	void delteGroupUserList(long userId, String groupId,
			List<ImUser> imUserList);

	/**
	 * Adds each user in imUserList to the group given by groupId, the counterpart of
	 * delteGroupUserList.
	 */
	void addGroupUserList(long userId, String groupId, List<ImUser> imUserList);

	/**
	 * 公开群组
	 * @param userId
	 * @return
	 */
	List<ImGroup> queryPublicGroupList(long userId);

	/**
	 * 查询群的信息 和我的身份权限
	 * 
	 * @param userId
	 * @param groupId
	 * @return
	 */
	ImMyGroup queryMyGroupInfo(long userId, String groupId);
	
	/**
	 * imUser分页并缓存
	 * @param search
	 * @param pageSize
	 * @param offset
	 * @return
	 */
	Paginator<ImUser> queryImUserByGroupId(String search, Long pageSize,
			Long offset);
	/**
	 * 查询群组成员列表，非管理后台使用
	 * @param userId
	 * @param groupId
	 * @param userName
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	Paginator<ImUser> queryImGroupUserListByGroupId(long userId, String groupId, String userName, Long pageNo, Long pageSize);

}
