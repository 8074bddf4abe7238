package com.branedor.xline.service.siteaccount;

import com.branedor.xline.enums.GrantModuleType;
import com.branedor.xline.model.AccountCondition;
import com.branedor.xline.model.AccountHistory;
import com.branedor.xline.model.AccountHistoryStatistics;
import com.branedor.xline.model.AccountHistoryStatisticsTotal;
import com.branedor.xline.model.PaginatorWithSum;
import com.branedor.xline.model.User;
import com.branedor.xline.model.siteaccount.AccountInfo;
import com.branedor.xline.model.siteaccount.SiteAccountDetailInfo;
import com.branedor.xline.model.siteaccount.SiteAccountForBoss;
import com.branedor.xline.model.siteaccount.SiteAccountGrantInfo;
import com.branedor.xline.model.siteaccount.SiteAccountInfo;
import com.branedor.xline.model.siteaccount.SiteInfo;

import java.util.Date;
import java.util.List;

/**
 * 
 * 目前主要负责客户账户
 * 
 */
public interface SiteAccountService {

	/**
	 * 批量审核账户消息
	 * 
	 * @param userId
	 * @param id
	 */
	public void auditSiteAccountDetail(Long userId, List<Long> id);

	/**
	 * 获取企业配置账户
	 * 
	 * @param siteId
	 * @return
	 */
	public List<SiteAccountForBoss> querySiteAccountForBoss(Long siteId);

	/**
	 * 获取我的站点账户列表
	 * 
	 * @param userId
	 *            当前用户
	 * @return
	 */
	public List<SiteInfo> queryMySiteInfo(Long userId);

	/**
	 * 新增账户记录
	 * 
	 * @param accountInfo
	 *            账户信息
	 */
	public void addSiteAccountDetail(SiteAccountDetailInfo accountInfo);

	/**
	 * 查询账户明细
	 */
	public SiteAccountDetailInfo querySiteAccountDetailByHistoryid(Long historyId);

	/**
	 * 客户账户授权
	 * 
	 * @param userId
	 * @param siteAccountInfo
	 */
	public void siteAccountGrant(Long userId, SiteAccountGrantInfo siteAccountInfo);

	/**
	 * 获取授权用户详细
	 * 
	 * @param accountId
	 * @return
	 */
	public SiteAccountGrantInfo querySiteAccountGrantInfoByUserId(Long accountId);

	/**
	 * 账户授权修改
	 * 
	 * @param userId
	 * @param siteAccountInfo
	 */
	public void updateSiteAccountGrant(Long userId, SiteAccountGrantInfo siteAccountInfo);

	/**
	 * @param userId
	 * @param accountId
	 * @return
	 */
	public List<SiteAccountGrantInfo> querySiteAccountGrantInfo(Long userId, Long accountId);

	/**
	 * @param userId
	 * @param accountId
	 */
	public void deleteSiteAccountGrant(Long userId, Long accountId);

	/**
	 * 检查登陆人是否为客户账户授权人
	 * 
	 * @param userId
	 *            登陆用户ID
	 */
	public String checkSiteAccountUserType(Long userId);

	/**
	 * 申请配置账户
	 * 
	 * @param siteId
	 * @param accountInfo
	 */
	public void siteAccountSetUp(Long siteId, SiteAccountForBoss accountInfo);

	/**
	 * 获取我的客户账户
	 * 
	 * @param siteId
	 * @param userId
	 * @param startDate
	 * @param endDate
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public PaginatorWithSum<AccountHistoryStatistics, AccountHistoryStatisticsTotal> queryAccountHistoryStatistics(
			Long siteId, Long userId, Date startDate, Date endDate, Long pageIndex, Long pageSize);

	
	/**
	 * 检查此账户是否已申请配置账户
	 * 
	 * @param sujectType
	 * @param moduleType
	 * @return AccountInfo
	 */
	public AccountInfo checkAccountType(Long sujectType, GrantModuleType moduleType);

	/**
	 * 查询我的账户（新）
	 * 
	 * @param userId
	 * @return
	 */
	public SiteAccountInfo queryMySiteAccountByUserId(Long userId);
	
	/**
	 * 保留授权人就可以
	 * @param siteId
	 * @param saleId
	 * @return
	 */
	public List<User> getUserListForPresideUser(Long siteId,Long saleId);
	
	/**
	 * 点击客户名获取账户列表前，获取经办人列表（多人就列表显示）
	 * @param siteId
	 * @param userId
	 * @return
	 */
	public List<User> getSiteAccountHandlerUser(Long siteId,Long userId);
	
	/**
	 * 保留授权人跟经办人可以
	 * @param siteId
	 * @param saleId
	 * @return
	 */
	public List<User> getUserListForGrantUser(Long siteId,Long saleId);
	
	/**
	 * 条件获取记录列表（旧）
	 * @return
	 */
	public PaginatorWithSum<AccountHistory, AccountHistoryStatisticsTotal> querySiteAccountDetailByCondition(
			long operateUserId, AccountCondition condition, long pageIndex, long pageSize);
	
	
	
	
}
