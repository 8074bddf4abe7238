/*
 * Holds the settings read when creating a ticket: two Integer requirement flags and four lists of
 * sites, freight rules and dictionary values. Each getter returns the stored list itself, not a
 * copy, so a caller that adds or removes entries changes this object.
 */
package com.branedor.xline.model.config;

import com.branedor.xline.model.BaseModel;
import com.branedor.xline.model.DictValue;
import com.branedor.xline.model.Site;

import java.util.List;

public class CreateTicketRule extends BaseModel {
	
	
	private static final long serialVersionUID = -6505345775888576194L;

	/**
	 * These are Integer wrappers rather than int, so an unset flag reads as null, not zero, and
	 * callers that unbox it must check for null first.
	 */
	private Integer requireShipper;        // 是否必须选择发货人
	private Integer requireConsignee;      // 是否必须选择收货人
	
	private List<Site> unloadTicketSiteList;
	
	/**
	 * Both freight rule lists use the CompanyFreightRule type, so only the user and company
	 * prefixes in their names keep them apart.
	 */
	private List<CompanyFreightRule> userCompanyFreightRuleList;
	private List<DictValue> userDictValueList;
	private List<CompanyFreightRule> companyCompanyFreightRuleList;
	
	public Integer getRequireShipper() {
		return requireShipper;
	}
	public void setRequireShipper(Integer requireShipper) {
		this.requireShipper = requireShipper;
	}
	public Integer getRequireConsignee() {
		return requireConsignee;
	}
	public void setRequireConsignee(Integer requireConsignee) {
		this.requireConsignee = requireConsignee;
	}
	public List<Site> getUnloadTicketSiteList() {
		return unloadTicketSiteList;
	}
	/**
	 * The setter keeps the caller's list reference as it is; passing null stores null.
	 */
	public void setUnloadTicketSiteList(List<Site> unloadTicketSiteList) {
		this.unloadTicketSiteList = unloadTicketSiteList;
	}
	public List<CompanyFreightRule> getUserCompanyFreightRuleList() {
		return userCompanyFreightRuleList;
	}
	public void setUserCompanyFreightRuleList(List<CompanyFreightRule> userCompanyFreightRuleList) {
		this.userCompanyFreightRuleList = userCompanyFreightRuleList;
	}
	public List<DictValue> getUserDictValueList() {
		return userDictValueList;
	}
	public void setUserDictValueList(List<DictValue> userDictValueList) {
		this.userDictValueList = userDictValueList;
	}
	public List<CompanyFreightRule> getCompanyCompanyFreightRuleList() {
		return companyCompanyFreightRuleList;
	}
	public void setCompanyCompanyFreightRuleList(List<CompanyFreightRule> companyCompanyFreightRuleList) {
		this.companyCompanyFreightRuleList = companyCompanyFreightRuleList;
	}
	
}
