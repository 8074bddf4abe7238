package com.branedor.xline.service;

import com.branedor.xline.enums.InsureCompany;
import com.branedor.xline.model.OssLogisticsCompanyInsureAccount;

import java.util.List;

/**
 * Insurance accounts of logistics companies; incrBalance takes the amount as a long.
 */
public interface OssLogisticsCompanyInsureAcountService {
	
	/**
	 * 根据物流公司id 查询物流公司保险帐户信息
	 * 
	 * @param companyId
	 * @return
	 */
	public List<OssLogisticsCompanyInsureAccount> queryInsureByCompanyId(long companyId);
	
	/**
	 * 保存物流账号，进行平台商账号匹配
	 * 
	 * @param ocount
	 */
	public Long addInsureAcount(OssLogisticsCompanyInsureAccount ocount);
	
	/**
	 * 删除la 保险帐户信息
	 * 
	 * @param id
	 */
	public void deleteInsureAcountById(long id);
	
	/**
	 * 使LA虚拟帐号扣款
	 * 
	 * @param logisticsCompanyId
	 * @param userId
	 * @param insureCompany
	 * @param amount
	 */
	public void incrBalance(long logisticsCompanyId, long userId, 
			InsureCompany insureCompany, long amount);
}
