package com.branedor.xline.service;

import com.branedor.xline.model.TruckCompany;
import com.branedor.xline.model.TruckCompanyApply;

import java.util.List;

/**
 * 工商信息认证入驻
 * 
 */
public interface TruckCompanyService {

    /**
     * 认证提交
     * 
     * @param companyId 公司ID
     * @param company 入驻请求
     */
    void apply(long companyId, TruckCompanyApply company);


    /**
     * 查询认证公司信息
     * 
     * @param companyId
     * @return
     */
    List<TruckCompany> queryTruckCompany(long companyId);
	
	/**
     * 查询工商认证状态
     * 
     * @param companyId 公司ID
     * @return 认证结果
     */
    boolean isCompany(long companyId);
}
