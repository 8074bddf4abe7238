/*
 * Describes a site's fund account for an administrative listing: site name and ID, settlement
 * user, the site's own account ID, balance, presideUserId and presideUserName, and an enable flag.
 * Fields are declared among their accessors rather than grouped at the top.
 */
package com.branedor.xline.model.siteaccount;

import com.branedor.xline.model.BaseModel;

public class SiteAccountForBoss extends BaseModel {

	private static final long serialVersionUID = 7982368577541578369L;
	// 站点名称
	private String siteName;
	// 站点ID
	private Long siteId;
	// 结算人
	private Long accountUserId;
	// 站点本身资金帐户ID
	private Long siteAccountId;

	public Long getAccountUserId() {
		return accountUserId;
	}

	public void setAccountUserId(Long accountUserId) {
		this.accountUserId = accountUserId;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public Long getSiteId() {
		return siteId;
	}

	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}

	// 可用资金
	private Long balance;

	/**
	 * balance is a boxed Long and is tied to no account record here; it holds whatever the caller
	 * set, null included.
	 */
	public Long getBalance() {
		return balance;
	}

	public void setBalance(Long balance) {
		this.balance = balance;
	}

	// 主管理员用户ID
	private Long presideUserId;

	public Long getPresideUserId() {
		return presideUserId;
	}

	public void setPresideUserId(Long presideUserId) {
		this.presideUserId = presideUserId;
	}

	// 主管理员用户名
	private String presideUserName;

	public String getPresideUserName() {
		return presideUserName;
	}

	public void setPresideUserName(String presideUserName) {
		this.presideUserName = presideUserName;
	}

	// 是否授权
	private Boolean isEnable;

	/**
	 * isEnable is a Boolean, so a null value has to be handled separately from false.
	 */
	public Boolean getIsEnable() {
		return isEnable;
	}

	public void setIsEnable(Boolean isEnable) {
		this.isEnable = isEnable;
	}

	public Long getSiteAccountId() {
		return siteAccountId;
	}

	public void setSiteAccountId(Long siteAccountId) {
		this.siteAccountId = siteAccountId;
	}

}
