package com.branedor.xline.service;

import com.branedor.xline.model.OssUserBase;
import com.branedor.xline.model.PaginatorWithTotal;
import com.branedor.xline.model.ShipperDetail;
import com.branedor.xline.model.ShipperSearch;
import com.branedor.xline.model.ShipperTotal;

/**
 * Admin operations on shippers; the VerifyShipper method name starts with a capital letter and
 * must be called as spelled.
 */
public interface OssShipperService {
	
	/**
	 * 查询货主总数
	 * 
	 * @return
	 */
	public ShipperTotal queryShipperTotal();
	
	/**
	 * 对货主用户做删除，失效等处理
	 * 
	 * @param userId
	 */
	public void deleteShipperById(long userId);
	
	/**
	 * 查询货主列表或单条查询
	 * 
	 * @param shipperSearch
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public PaginatorWithTotal<OssUserBase> queryShipperDetail(ShipperSearch shipperSearch, int pageNo, int pageSize);
	
	/**
	 * 根据userId查询货主详细
	 * 
	 * @param userId
	 * @return
	 */
	public ShipperDetail queryShipperDetailByUserId(long userId);
	
	/**
	 * 修改货主认证状态
	 * 
	 * @param userId
	 * @param isAuthentication
	 * @return
	 */
	public void VerifyShipper(long userId, boolean isAuthentication);
	

}
