package com.branedor.xline.service;

import com.branedor.xline.model.BuyInsureSearch;
import com.branedor.xline.model.InsureAccountModel;
import com.branedor.xline.model.InsureCategory;
import com.branedor.xline.model.InsureModel;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.PayInsureParamModel;

import java.util.List;

/**
 * Insurance operations for the app; a policy is looked up per loading record through
 * truckLoadingId.
 */
public interface InsureService {
	/**
	 * APP保险列表查询
	 * @param userId
	 * @param buyInsureSearch
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public Paginator<InsureModel> queryBuyInsureList(long userId,
			BuyInsureSearch buyInsureSearch, long pageNo,long pageSize);
	
	/**
	 * 查询订单保险
	 * @param userId
	 * @param truckLoadingId
	 * @return
	 */
	public InsureModel queryByTruckLoadingId(long userId,long truckLoadingId);
	
	
	/**
	 * 购买保险
	 * @param userId
	 * @param payInsureParam
	 * @return
	 */
	public String buyInsure(long userId,PayInsureParamModel payInsureParam);
	
	/**
	 * 查询物流公司所有的虚拟账号
	 * @param userId
	 * @return
	 */
	public List<InsureAccountModel> queryAccount(long userId);
	
	/**
	 * 查询产品种类列表
	 * @param userId
	 * @return
	 */
	public List<InsureCategory> queryInsureCategoryList(long userId);
	
	/**
	 * 下载保险静态HTML页面
	 * @param userId
	 * @param truckLoadingId
	 * @return
	 */
	public String downloadInsureHTMLContent(long userId, long truckLoadingId);
}
