/*
 * Holds one receipt's account, subject, payee, time, voucher number, total amount, company and
 * site, as a plain class that extends nothing.
 */
package com.branedor.xline.model.finance;

import java.util.Date;

public class ReceivablesInfo {
	private Long accountinfoId; //主账户
	private Long accountsubjectId;//'科目ID',
	private Long payeeId;//收款人
	/**
	 * The field name starts with a capital letter, yet the getter and setter expose it as the
	 * receivablesTime bean property.
	 */
	private Date ReceivablesTime;//收款时间
	private String manualVoucherNo; //证据凭证
	/**
	 * A single Long total; nothing here links it to individual tickets or amounts.
	 */
	private Long sumpayCargo; //总金额
	private Long companyId;
	private Long siteId;
	public Long getAccountinfoId() {
		return accountinfoId;
	}
	public Date getReceivablesTime() {
		return ReceivablesTime;
	}
	public void setReceivablesTime(Date receivablesTime) {
		// No this. prefix is needed because the parameter name differs in case from the field, so
		// it does not shadow it.
		ReceivablesTime = receivablesTime;
	}
	public void setAccountinfoId(Long accountinfoId) {
		this.accountinfoId = accountinfoId;
	}
	public Long getAccountsubjectId() {
		return accountsubjectId;
	}
	public void setAccountsubjectId(Long accountsubjectId) {
		this.accountsubjectId = accountsubjectId;
	}
	public Long getPayeeId() {
		return payeeId;
	}
	public void setPayeeId(Long payeeId) {
		this.payeeId = payeeId;
	}
	public String getManualVoucherNo() {
		return manualVoucherNo;
	}
	public void setManualVoucherNo(String manualVoucherNo) {
		this.manualVoucherNo = manualVoucherNo;
	}
	public Long getSumpayCargo() {
		return sumpayCargo;
	}
	public void setSumpayCargo(Long sumpayCargo) {
		this.sumpayCargo = sumpayCargo;
	}
	public Long getCompanyId() {
		return companyId;
	}
	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}
	public Long getSiteId() {
		return siteId;
	}
	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}
}
