package com.branedor.xline.service;

import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.Device;
import com.branedor.xline.model.Login;
import com.branedor.xline.model.User;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.model.UserRegister;
import com.branedor.xline.model.UserRpc;
import com.branedor.xline.model.ZxLoan;

import java.util.List;

/**
 * Account, child-user, site and password operations. Most take the acting userId first, so the
 * work is done on behalf of that user.
 */
public interface UserService {

	/**
	 * Returns a UserDetail, the same type queryMyDetail returns.
	 */
	UserDetail login(Login login);

	// 获取子用户列表
	List<ChildUser> querySiteUser(long userId, Long siteId);

	//同querySiteUser()的基础下多加了一个home用户
	List<ChildUser> queryCurrentSiteUserList(long userId, Long siteId);
	
	// 获取网点列表
	List<ChildUser> querySiteUserIncludeSelf(long userId, Long siteId);

	/**
	 * Returns the created User built from the registration record.
	 */
	User register(UserRegister record);
	
	/**
	 * 更改设备信息
	 * 
	 * @param userId
	 * @param device
	 */
	void modifyDevice(long userId, Device device);

	/**
	 * 添加子用户
	 * 
	 * @param userId
	 * @param shopName
	 * @param childUser
	 * @return
	 */
	long addChildUser(long userId, String shopName, ChildUser childUser);

	/**
	 * 删除子用户
	 * 
	 * @param userId
	 *            当前用户id
	 * @param toBeDeletedUserId
	 *            被删除的userId
	 */
	void deleteChildUser(long userId, long toBeDeletedUserId);

	/**
	 * 修改子用户
	 * 
	 * @param userId
	 *            当前用户id
	 * @param toBeModifyedUserId
	 *            被修改的子用户
	 */
	void modifyChildUser(long userId, ChildUser toBeModifyedUserId);

	/**
	 * 第三方接口传入手机号查询id
	 * @return
	 */
	Long queryIdByPhone(String phoneNo);
	
	/**
	 * 注册是第三方调用判断用户是否存在
	 * @return
	 */
	Long checkCityPlayFormUser(String phoneNo);

	/**
	 * 公众号查询
	 * 
	 * @param userId
	 * @return
	 */
	UserDetail queryMyDetail(long userId);
	
	/**
	 * Checks by phone number only, as do queryIdByPhone and checkCityPlayFormUser. Those two
	 * return a boxed Long, so callers must allow for null.
	 */
	public boolean isRegister(String phone);

	/**
	 * addList and lpop take the same user id and sit together as a pair. The parameter is spelled
	 * usreId.
	 */
	void addList(long usreId);

	/**
	 * Paired with addList for the same user id.
	 */
	void lpop(long usreId);
	
	/**
	 * 
	* @Title: queryCdbToken
	* @Description: 查询CDB token
	* @param userId
	* @return String
	 */
	String queryCdbToken(long userId);
	
	/**
	 * User's registration to CDB
	 * @param cdbUser
	 * @return
	 */
	public UserRpc registerCdbUserInfo(UserRpc cdbUser);
	
	
	/**
	 * User Login Validate User Info
	 * @param cdbUser
	 */
	public UserRpc validateCdbUserInfo(UserRpc cdbUser);
	
	/**
	 * User Modify Cdb User Info
	 * @param cdbUser
	 */
	public void modifyCdbUserInfo(UserRpc cdbUser);
	
	/**
	 * 切换登录的网点
	 * @param userId
	 * @param siteId
	 */
	public void switchWorkSite(long userId, long siteId);
	
	/**
	 * 获取用户zxLoan信息
	 * @param userId
	 * @return
	 */
	ZxLoan getZxLoan(long userId);
	
	/**
	 * 修改密码
	 * @param userId
	 * @param oldPassword
	 * @param newPassword
	 */
	public void modifyPassword(long userId, String oldPassword, String newPassword);
	
	/**
	 * 通过验证码修改密码
	 * @param phone
	 * @param verifyCode
	 * @param newPassword
	 */
	public void modifyPasswordByVerifyCode(String phone, String verifyCode, String newPassword);
	
	
	/**
	 * 校验密码是否正确
	 * @param userId
	 * @param password
	 * @return
	 */
	boolean checkPassword(long userId, String password);
	
	/**
	 * 删除账号
	 * @param userId
	 * @param password
	 */
	void deleteSelfAcount(long userId, String password);
}
