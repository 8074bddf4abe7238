package com.branedor.xline.service;

import com.branedor.xline.model.LogisticsCompanyTotal;
import com.branedor.xline.model.Route;
import com.branedor.xline.model.RouteTotal;

import java.util.List;

/**
 * Management of the logistics companies a shipper works with as partners.
 */
public interface ShipperPartnerService {

	/**
	 * 查询一个货主的合作对象
	 * @param shipperCompanyId 货主公司id
	 * @return 路线表格
	 */
	List<RouteTotal> groupPartnerByRoute(long shipperCompanyId);
	
	/**
	 * 查询一个货主的合作对象
	 * @param shipperCompanyId 货主公司id
	 * @param type 查询类型（0：全部，1：自己）
	 * @return 路线表格
	 */
	List<LogisticsCompanyTotal> queryMyPartner(long shipperCompanyId,long queryRouteReq, int type);
	
	/**
	 * 获取一个合作对象的详细情况
	 * @param shipperCompanyId 货主公司id
	 * @param route 路线对象
	 * @return 合作对象清单
	 */
	List<LogisticsCompanyTotal> queryLogisCompDetailByRoute(long shipperCompanyId, Route route);

	/**
	 * 统计一个公司的合作对象数量
	 * @param companyId 公司id
	 * @return 合作对象数量
	 */
	long countParner(long companyId);
	
	/**
	 * 将一个公司添加到自己的合作对象列表
	 * @param companyId 供应商id
	 * @param logisticsCompanyIds 物流公司id
	 */
	void addPartner(long companyId, List<Long> logisticsCompanyIds);
	
	/**
	 * 删除合作路线
	 * @param companyId 供应商id
	 * @param logisticsCompanyIds 物流公司id
	 */
	void delPartner(long companyId, List<Long> logisticsCompanyIds);
	
	/**
	 * 判断是否属于自己的合作对象
	 * @param shipperCompanyId 货主id
	 * @param partnerId 物流公司id
	 * @return 是否属于自己的合作对象
	 */
	boolean isPartner(long shipperCompanyId, long partnerId);
	
	
}
