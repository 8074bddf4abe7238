/*
 * Summarises one fund account: its ID, the settlement user, the available balance and an enable
 * flag.
 */
package com.branedor.xline.model.siteaccount;

import com.branedor.xline.model.BaseModel;

public class SiteAccountInfo extends BaseModel {

	private static final long serialVersionUID = -1980573463088997698L;
	// 资金帐户ID
	private Long siteAccountId;

	public Long getSiteAccountId() {
		return siteAccountId;
	}

	public void setSiteAccountId(Long siteAccountId) {
		this.siteAccountId = siteAccountId;
	}

	// 结算人
	private Long accountUserId;

	public Long getAccountUserId() {
		return accountUserId;
	}

	public void setAccountUserId(Long accountUserId) {
		this.accountUserId = accountUserId;
	}

	// 可用资金
	private Long balance;

	/**
	 * balance is a boxed Long with no range check; a null balance throws NullPointerException when
	 * unboxed, for example in a comparison with zero.
	 */
	public Long getBalance() {
		return balance;
	}

	public void setBalance(Long balance) {
		this.balance = balance;
	}

	// 是否授权
	private Boolean isEnable;

	public Boolean getIsEnable() {
		return isEnable;
	}

	public void setIsEnable(Boolean isEnable) {
		this.isEnable = isEnable;
	}
}
