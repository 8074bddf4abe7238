/*
 * Describes one grant on a site fund account: the grant ID, the granted user's ID and name, the
 * permitted module types, a quota flag and an amount.
 */
package com.branedor.xline.model.siteaccount;

import com.branedor.xline.enums.GrantModuleType;
import com.branedor.xline.model.BaseModel;

import java.util.List;

public class SiteAccountGrantInfo extends BaseModel {

	private static final long serialVersionUID = 8769455005243253286L;
	// 是否限额
	private Boolean isQuota;
	// 权限列表
	private List<GrantModuleType> grantModuleType;

	/**
	 * The module list is stored and returned by reference, null included, and duplicate entries
	 * are not filtered.
	 */
	public List<GrantModuleType> getGrantModuleType() {
		return grantModuleType;
	}

	public void setGrantModuleType(List<GrantModuleType> grantModuleType) {
		this.grantModuleType = grantModuleType;
	}

	// 子账号授权ID
	private Long siteAccountGrantId;

	/**
	 * siteAccountGrantId and siteAccountId are separate IDs; neither is derived from the other.
	 */
	public Long getSiteAccountGrantId() {
		return siteAccountGrantId;
	}

	public void setSiteAccountGrantId(Long siteAccountGrantId) {
		this.siteAccountGrantId = siteAccountGrantId;
	}

	// 授权人名称
	private String grantUserName;

	public String getGrantUserName() {
		return grantUserName;
	}

	public void setGrantUserName(String grantUserName) {
		this.grantUserName = grantUserName;
	}

	// 站点资金帐户ID
	private Long siteAccountId;

	public Long getSiteAccountId() {
		return siteAccountId;
	}

	public void setSiteAccountId(Long siteAccountId) {
		this.siteAccountId = siteAccountId;
	}

	// 授权人ID
	private Long grantUserId;

	public Long getGrantUserId() {
		return grantUserId;
	}

	public void setGrantUserId(Long grantUserId) {
		this.grantUserId = grantUserId;
	}

	// 额度（人民币/分）
	private Long amount;

	/**
	 * amount and isQuota are independent: nothing here zeroes or ignores the amount when isQuota
	 * is false or null, so readers must check the flag themselves.
	 */
	public Long getAmount() {
		return amount;
	}

	public void setAmount(Long amount) {
		this.amount = amount;
	}

	public Boolean getIsQuota() {
		return isQuota;
	}

	public void setIsQuota(Boolean isQuota) {
		this.isQuota = isQuota;
	}

}
