package com.branedor.xline.service;

import com.branedor.xline.enums.AppType;
import com.branedor.xline.enums.UserType;
import com.branedor.xline.model.OssApkVersion;

import java.util.List;
import java.util.Map;

/**
 * Admin management of APK versions and their announcements, split into methods for logistics users
 * and for shipper users.
 */
public interface OssApkVersionService {
	
	/**
	 * 添加apk版本信息
	 * 
	 * @param apkVersion
	 */
	public void addApkVersion(OssApkVersion apkVersion);
	
	/**
	 * 删除apk
	 * 
	 * @param id
	 */
	public void deleteApkVersion(long id);
	
	/**
	 * 配置APK版本
	 * 
	 * @param apkVersion
	 */
	public void modifyApkVersion(OssApkVersion apkVersion);
	
	/**
	 * C端用户列表
	 * 
	 * @param userName
	 * @param mobileNo
	 * @param companyName
	 * @return
	 */
	public List<Map<String, Object>> queryAllUsersVersion(String userName,
			String mobileNo, String companyName);

	/**
	 * B端用户列表
	 * 
	 * @param userIds
	 * @return
	 */
	public List<Map<String, Object>> queryUsersByIdVersion(List<Long> userIds);
	
	/**
	 * 添加公告
	 * 
	 * @param apkVersionId
	 * @param userType
	 */
	public void saveToAllUserVersion(long apkVersionId, AppType userType);
	
	/**
	 * 保存用户公告
	 * 
	 * @param apkVersionid
	 * @param userIdList
	 * @param userType
	 */
	public void saveUserVersion(long apkVersionId, List<Long> userIdList, UserType userType);
	
	/**
	 * 查询所有货主用户
	 *
	 * @param userName
	 * @param mobileNo
	 * @param companyName
	 * @return
	 */
	public List<Map<String, Object>> queryAllShipperUsersVersion(String userName,
			String mobileNo, String companyName);

	/**
	 * 查询货主用户
	 * 
	 * @param userIds
	 * @return
	 */
	public List<Map<String, Object>> queryShipperUsersByIdVersion(List<Long> userIds);
	
	/**
	 *　遍历货主用户公告列表
	 *
	 * @param apkVersionId
	 * @param userType
	 */
	public void saveHylUserVersion(long apkVersionId, List<Long> userIdList, UserType userType);
	
	/**
	 * 查询货主用户公告列表
	 * 
	 * @param userName
	 * @param mobileNo
	 * @param companyName
	 * @param apkVersion
	 * @param appType
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public Map<String, Object> querySelectShipperUserForPage(String userName, String mobileNo, String companyName,
			String apkVersion, String apkVersionNotCloud, String appType, String startTime, String endTime, Long provinceCode, Long cityCode, Integer pageNo, Integer pageSize);
	
	/**
	 * 查询物流公司用户公告列表
	 * 
	 * @param userName
	 * @param mobileNo
	 * @param companyName
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public Map<String, Object> querySelectTpUserForPage(String userName, String mobileNo, String companyName, 
			Integer pageNo, Integer pageSize);
	
	/**
	 * 查询货主及物流公司用户公告列表
	 * 
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public Map<String, Object> querySelectUserForPage(String userName, String mobileNo, String companyName,
			String apkVersion, String apkVersionNotCloud, String appType, String startTime, String endTime, Long provinceCode, Long cityCode, Integer pageNo, Integer pageSize);
	
	/**
	 * 查询公告用户版本列表
	 * 
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public Map<String, Object> queryApkVersionForPage(String fullVersion, String appType, int pageNo, int pageSize);
	
	/**
	 * 根据id查询公告用户版本
	 * 
	 * @param id
	 * @return
	 */
	public OssApkVersion queryApkVersionById(long id);
	
	/**
	 * 发布到所有用户
	 * 
	 * @param id
	 */
	public void setToAllUser(long id);
}
