package com.branedor.xline.service;

import com.branedor.xline.model.FromToSiteRoute;
import com.branedor.xline.model.GripaySite;
import com.branedor.xline.model.InsureAccountModel;
import com.branedor.xline.model.LogisticsCompanyDetail;
import com.branedor.xline.model.LogisticsCompanySearch;
import com.branedor.xline.model.LogisticsCompanyTotal;
import com.branedor.xline.model.Route;
import com.branedor.xline.model.RoutePrice;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.UploadLogisticsCompany;
import com.branedor.xline.model.VerifyDatum;

import java.util.List;

/**
 * Logistics company settings, covering sites, routes and verification, always scoped to the
 * calling userId.
 */
public interface LogisticsCompanyService {
	
	/**
	 * 查询物流公司
	 * 
	 * @param userId
	 * @param companyId
	 * @param companyName
	 * @return
	 */
	@Deprecated
	public List<LogisticsCompanyTotal> queryLogisticsCompany(long userId,
			long companyId, String companyName);
	
	/**
	 * 查询物流公司列表
	 * 
	 * @param userId
	 * @param logisticsCompanySearch
	 * @return
	 */
	public List<LogisticsCompanyTotal> searchLogisticsCompany(long userId,
			long companyId, LogisticsCompanySearch logisticsCompanySearch);

	/**
	 * 查询路线里程价格
	 * 
	 * @param userId
	 * @return
	 */
	public List<RoutePrice> queryRoutePriceList(long userId);

	/**
	 * 修改路线里程价格
	 * 
	 * @param userId
	 * @param routes
	 * @return
	 */
	public void modifyRoutePrice(long userId, List<RoutePrice> routes);

	/**
	 * 验证时查询信息
	 * 
	 * @param userId
	 * @return
	 */
	public VerifyDatum queryVerifyDatum(long userId);

	/**
	 * 提交验证
	 * 
	 * @param userId
	 */
	public void submitVerify(long userId);

	/**
	 * 验证物流公司
	 * 
	 * @param userId
	 * @param ulc
	 */
	public void verifyCompany(long userId, UploadLogisticsCompany ulc);

	/**
	 * 站点列表
	 * @param userId
	 * @return
	 */
	public List<Site> querySiteList(long userId);
	
	/**
	 * 禁忌路线查询（默认为全路线）
	 * 
	 * @param userId
	 * @return
	 */
	public List<Route> queryRouteList(long userId);

	/**
	 * 禁忌路线设置
	 * 
	 * @param userId
	 * @param routes
	 */
	public void setRouteList(long userId, List<Route> routes);

	/**
	 * 添加bd把关卡初始化信息
	 * 
	 * @return
	 */
	public void modifyCompany(long userId, UploadLogisticsCompany ulc);

	/**
	 * 修改地址信息时 添加地址信息详细
	 * 
	 * @param site
	 */
	public Long insertSite(long userId, Site site);

	/**
	 * 修改地址信息时详细
	 * 
	 * @param site
	 */
	public void modifySite(long userId, Site site);

	/**
	 * 修改地址信息时详细的名字
	 * 
	 * @param site
	 */
	public void modifySiteGripayPayee(long userId, long id,
			long gripayPayeeId);

	/**
	 * 修改站点地址排序
	 * 
	 * @param siteList
	 */
	public void modifySiteSortNo(long userId, List<Site> siteList);

	/**
	 * 查询可装车的站点地址
	 * 
	 * @param userId
	 * @return
	 */
	public List<Site> queryLoadTicketSiteList(long userId);

	/**
	 * 查询可卸车的站点地址
	 * 
	 * @param userId
	 * @return
	 */
	public List<Site> queryUnloadTicketSiteList(long userId);

	/**
	 * 注册时，根据具体经营路线查询可到达的站点
	 * 
	 * @param userId
	 * @return
	 */
	public List<FromToSiteRoute> queryWorkSiteRouteList(long userId);

	/**
	 * 删除站点地址的信息
	 * 
	 * @param userId
	 * @param id
	 */
	public void deleteSite(long userId, long id);

	/**
	 * 查询gripayid上传明细
	 * 
	 * @param userId
	 * @return
	 */
	public List<GripaySite> queryGripaySite(long userId);

	/**
	 * id查找物流信息
	 * 
	 * @param userId
	 * @param companyId
	 * @return
	 */
	public LogisticsCompanyDetail queryById(long userId,
			long companyId);

	/**
	 * Lists the sites that the calling user may load at; compare queryLoadTicketSiteList and
	 * queryPermissionSiteList before choosing one.
	 */
	public List<Site> queryAllowLoadSiteList(long userId);
    
    
     /**
     * 查询所有权限的站点（云仓库，云网点）
     * @return
     */
    public List<Site> queryPermissionSiteList(long userId);
    
	/**
	 * 查询物流公司详情
	 * 
	 * @param userId
	 * @param companyId
	 * @return
	 */
	public LogisticsCompanyTotal queryTotalById(long userId,
			long companyId);
	
	/**
	 * 删除两个站点之间的路由表中的所有数据
	 * 
	 * @param userId
	 * @param fromSiteId
	 * @param toSiteId
	 */
	public void deleteRoute(long userId , String fromSiteId , String toSiteId);
	
	/**
	 * 查询虚拟帐户列表
	 * @param userId
	 * @return
	 */
	@Deprecated
	public List<InsureAccountModel> queryAccount(long userId);
	
	/**
	 * 根据要认领的物流公司ID 修改此物流公司的信息
	 * @param userId 当前登陆用户id
	 * @param claimId 要修改的物流公司id
	 */
	public void modifyByClaim(long userId, Long claimId);
	
	/**
	 * 根据id 查询司机接货物流公司信息
	 * @param mobile 
	 * @param companyId
	 * @return
	 */
	public LogisticsCompanyDetail queryDriverSuppliercompanyInfo(String mobile, String companyId);
}
