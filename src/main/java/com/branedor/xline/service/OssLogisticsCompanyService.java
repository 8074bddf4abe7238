package com.branedor.xline.service;

import com.branedor.xline.model.LogisticsCompany;

import java.util.Date;
import java.util.Map;

/**
 * Admin operations on logistics companies; list filters take start and end times as strings, but
 * upgrading to VIP takes a Date.
 */
public interface OssLogisticsCompanyService {

	/**
	 * 查询物流公司列表
	 * @param companyName
	 * @param pageNo
	 * @param pageSize
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public Map<String, Object> queryLogisticsCompanyForPage(String companyName, String mobileNo, int pageNo, int pageSize, String startTime, String endTime);

	/**
	 * 查询VIP物流公司列表
	 * @param companyName
	 * @param pageNo
	 * @param pageSize
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public Map<String, Object> queryVipLogisticsCompanyForPage(String companyName, String mobileNo, int pageNo, int pageSize, String startTime, String endTime);
	
	/**
	 * 查询物流公司列表(认证方式)
	 * @param companyName
	 * @param pageNo
	 * @param pageSize
	 * @param endDate
	 * @param startDate
	 * @return
	 */
	public Map<String, Object> queryAuthenticationLogisticsCompanyForPage(String companyName, String mobileNo, int pageNo, int pageSize, String startDate, String endDate);

	/**
	 * 根据id查找物流公司
	 * 
	 * @param companyId
	 * @return
	 */
	public LogisticsCompany queryLogisticsCompanyById(long companyId);
	
	/**
	 * 修改物流公司列表中信息 超管
	 * 
	 * @param logisticsCompany
	 * @return
	 */
	public void modifyLogisticsCompany(LogisticsCompany logisticsCompany);
	
	/**
	 * 认证通过 取消 解锁
	 * 
	 * @param logisticsCompany
	 */
	public void identifyLogisticsCompany(LogisticsCompany logisticsCompany);
	
	/**
	 * 物流公司用户类型统计
	 * 
	 * @return
	 */
	public Map<String, Object> queryLogisticsCompanyCountByUserType();
	
	/**
	 * 设置物流公司老板
	 * 
	 * @param logisticsCompanyId
	 * @param userBossId
	 */
	public void changeCompanyBoss(long logisticsCompanyId, long userBossId);
	
	/**
	 * 移除物流公司
	 * 
	 * @param id
	 */
	public void deleteLogisticCompany(long id);
	
	/**
	 * 升级物流公司为VIP
	 * 
	 * @param logisticsCompanyId
	 * @param endDate
	 */
	public void upgradeLogisticsCompany(Long logisticsCompanyId, Date endDate);
}
