/*
 * Reports three account facts: two Boolean flags, isSiteAccount and isQuota, and the available
 * amount as a Long.
 */
package com.branedor.xline.model.siteaccount;

import com.branedor.xline.model.BaseModel;

public class AccountInfo extends BaseModel {

	private static final long serialVersionUID = -8114143459015740544L;
	// 是否有结算
	private Boolean isSiteAccount;
	// 是否有授权
	private Boolean isQuota;
	// 可用资金额
	private Long availableAmount;

	/**
	 * All three values are boxed, so each may be null and must be checked before unboxing to
	 * boolean or long.
	 */
	public Boolean getIsSiteAccount() {
		return isSiteAccount;
	}

	public void setIsSiteAccount(Boolean isSiteAccount) {
		this.isSiteAccount = isSiteAccount;
	}

	public Boolean getIsQuota() {
		return isQuota;
	}

	public void setIsQuota(Boolean isQuota) {
		this.isQuota = isQuota;
	}

	public Long getAvailableAmount() {
		return availableAmount;
	}

	public void setAvailableAmount(Long availableAmount) {
		this.availableAmount = availableAmount;
	}

}
