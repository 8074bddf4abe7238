/*
 * Links a site, by name and ID, to its settlement user and its fund account ID, together with a
 * Boolean isEnable flag.
 */
package com.branedor.xline.model.siteaccount;

import com.branedor.xline.model.BaseModel;

public class SiteInfo extends BaseModel {

	private static final long serialVersionUID = -8811832855033000395L;
	// 站点名称
	private String siteName;
	// 站点ID
	private Long siteId;
	// 结算人
	private Long accountUserId;
	// 站点资金帐户ID
	private Long siteAccountId;
	// 是否管理员
	private Boolean isEnable;

	/**
	 * isEnable shares its name with the flags in SiteAccountInfo and SiteAccountForBoss, but
	 * nothing here ties the three together; treat null as distinct from false.
	 */
	public Boolean getIsEnable() {
		return isEnable;
	}

	public void setIsEnable(Boolean isEnable) {
		this.isEnable = isEnable;
	}

	public Long getAccountUserId() {
		return accountUserId;
	}

	public void setAccountUserId(Long accountUserId) {
		this.accountUserId = accountUserId;
	}

	public Long getSiteId() {
		return siteId;
	}

	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public Long getSiteAccountId() {
		return siteAccountId;
	}

	public void setSiteAccountId(Long siteAccountId) {
		this.siteAccountId = siteAccountId;
	}

}
