package com.branedor.xline.service;

import com.branedor.xline.model.Friend;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.PhoneBook;
import com.branedor.xline.model.UploadPhoneBook;
import com.branedor.xline.model.WhoInviteMe;

import java.util.List;

/**
 * 
 * @描述：好友管理
 *
 */
public interface FriendService {
	/**
	 * 上传手机通讯录 
	 * @param userId
	 * @param friendList
	 */
	public void upload(long userId,List<UploadPhoneBook> friendList);
	/**
	 * 自己通讯录查询
	 * @param userId
	 * @param keyword
	 * @param pageNo
	 * @param pageSized
	 * @return
	 */
	public Paginator<PhoneBook> queryPhoneBookList(long userId,String keyword,long pageNo,long pageSized);
	/**
	 * 根据手机通讯录id 邀请好友
	 * @param userId
	 * @param friendPhoneId
	 * @param message
	 */
	public void inviteByPhoneBookId(long userId,long friendPhoneId,String message);
	/**
	 * 查询用户邀请我加好友列表
	 * @param userId
	 * @param keyword
	 * @param pageNo
	 * @param pageSized
	 * @return
	 */
	public Paginator<WhoInviteMe>  inviteMeList(long userId,String keyword,long pageNo,long pageSized);
	/**
	 * 同意加好友
	 * @param userId
	 * @param friendId
	 */
	public void agreeInvite(long userId,long friendId);
	/**
	 * 查询通讯录好友列表
	 * @param userId
	 * @param keyword
	 * @param pageNo
	 * @param pageSized
	 * @return
	 */
	public Paginator<Friend> queryFriendList(long userId,String keyword,long pageNo,long pageSized);
}
