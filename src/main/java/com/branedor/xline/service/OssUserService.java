package com.branedor.xline.service;

import com.branedor.xline.model.UserDetail;

import java.util.List;

/**
 * Management of logistics staff accounts, where the phone number doubles as the login name.
 */
public interface OssUserService {

	/**
	 * 添加物流人员
	 * 
	 * @param phone
	 *            登录名 等于 手机号码
	 * @param createUserId
	 *            创建者的id
	 */
	public long addOssUser(long createUserId, String phone, String password, String linkman, String companyName);

	/**
	 * 通过id获取物流人员
	 * 
	 * @param userId
	 * @return
	 */
	public UserDetail queryUserDetialById(long userId);

	/**
	 * 通过公司id获取物流人员 人员类型必须为物流人员
	 * @param companyId
	 * @return
	 */
	public List<UserDetail> queryLogisticUsersByCompanyId(long companyId);

	/**
	 *根据手机查询用户
	 * @param phone
	 * @return
	 */
	public UserDetail queryUserDetailByPhone(String phone);

	/**
	 * 修改登录名，即修改手机号码
	 * @param userId 操作者id
	 * @param phone 目标用户手机
	 * @param newPhone 新的登录名
	 */
	public void updatePhone(long userId, String phone, String newPhone, long companyId);
	
	/**
	 * 删除物流人员
	 * @param operatorId 操作人id
	  * @param userId 要删除的用户id
	 */
	public void deleteOssUser(long operatorId, long userId);

}
