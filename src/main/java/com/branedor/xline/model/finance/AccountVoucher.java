/*
 * A finance voucher as displayed: voucher number and time, subject name, handling user name,
 * current amount and balance, a raw status with its CN text, and CN text for account, bill and
 * business types. The class has no logic, so status and statusCN are set separately and nothing
 * keeps them consistent.
 */
package com.branedor.xline.model.finance;

import com.branedor.xline.model.BaseModel;
import java.util.Date;

public class AccountVoucher extends BaseModel {

	private static final long serialVersionUID = 4488892779442287123L;

	/**
	 * The CN-suffixed fields are separate display strings; no code here derives them from another
	 * field.
	 */
	private String accountTypeCN;

	private String billTypeCN;

	private String businessTypeCN;

	/**
	 * Amount and balance are Long whole numbers; their unit is not set here, and balance is
	 * stored, not computed from the amount.
	 */
	private Long currentAmount;

	private Long currentBalance;

	/**
	 * Boolean wrapper, so deleted can be null as well as true or false.
	 */
	private Boolean deleted;

	private String handleUserName;

	private Long id;

	private String status;

	private String statusCN;

	private String subjectName;

	private String voucherNo;

	private Date voucherTime;

	public String getAccountTypeCN() {
		return accountTypeCN;
	}

	public void setAccountTypeCN(String accountTypeCN) {
		this.accountTypeCN = accountTypeCN;
	}

	public String getBillTypeCN() {
		return billTypeCN;
	}

	public void setBillTypeCN(String billTypeCN) {
		this.billTypeCN = billTypeCN;
	}

	public String getBusinessTypeCN() {
		return businessTypeCN;
	}

	public void setBusinessTypeCN(String businessTypeCN) {
		this.businessTypeCN = businessTypeCN;
	}

	public Long getCurrentAmount() {
		return currentAmount;
	}

	public void setCurrentAmount(Long currentAmount) {
		this.currentAmount = currentAmount;
	}

	public Long getCurrentBalance() {
		return currentBalance;
	}

	public void setCurrentBalance(Long currentBalance) {
		this.currentBalance = currentBalance;
	}

	public Boolean getDeleted() {
		return deleted;
	}

	public void setDeleted(Boolean deleted) {
		this.deleted = deleted;
	}

	public String getHandleUserName() {
		return handleUserName;
	}

	public void setHandleUserName(String handleUserName) {
		this.handleUserName = handleUserName;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusCN() {
		return statusCN;
	}

	public void setStatusCN(String statusCN) {
		this.statusCN = statusCN;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getVoucherNo() {
		return voucherNo;
	}

	public void setVoucherNo(String voucherNo) {
		this.voucherNo = voucherNo;
	}

	public Date getVoucherTime() {
		return voucherTime;
	}

	public void setVoucherTime(Date voucherTime) {
		this.voucherTime = voucherTime;
	}

}
