/*
 * Declares reads of CompanyFreightRule lists, either by user id or by company id plus user id, and
 * two bulk updates that take a whole list per company.
 */
package com.branedor.xline.service.config;

import com.branedor.xline.model.config.CompanyFreightRule;

import java.util.List;

public interface CompanyFreightRuleService {
	public List<CompanyFreightRule> queryCompanyFreightRuleListByUserId(long userId);
	
	public List<CompanyFreightRule> queryCompanyFreightRuleListByCompanyId(long companyId,long userId);
	
	public void updateCompanyFreightRuleList(long companyId, List<CompanyFreightRule> list);
	
	public void updateCompanyFreightRuleListByCompanyId(long companyId, long id,List<CompanyFreightRule> list);
}
