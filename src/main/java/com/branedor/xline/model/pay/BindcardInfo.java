/*
 * Bank-card binding data layered on BankAccount: thirteen String fields, among them card, account
 * and ID card numbers, phone, bank code, branch name, terminal and user details. Each accessor
 * pair reads or writes its field directly with no trimming, format check or default value. Every
 * field is therefore null until its setter runs, and afterwards holds exactly what the caller last
 * passed, including an empty string.
 */
package com.branedor.xline.model.pay;

import com.branedor.xline.model.BankAccount;

public class BindcardInfo extends BankAccount {

	private static final long serialVersionUID = -3970951447171308717L;

	/**
	 * accCardType, bankAccountType and idCardType are free-form Strings; this class enforces no
	 * set of allowed values for them.
	 */
	private String accCardType;

	private String bankAccountNo;

	private String bankAccountType;

	private String bankCardPhone;

	private String bankCode;

	private String branchBankName;

	/**
	 * id is a String here; nothing in this class parses it or ties it to any other field.
	 */
	private String id;

	private String idCardNo;

	private String idCardType;

	private String terminalId;

	private String terminalType;

	private String userIp;

	private String userName;

	/**
	 * Plain accessors follow; calling a setter twice keeps only the second value.
	 */
	public String getAccCardType() {
		return accCardType;
	}

	public void setAccCardType(String accCardType) {
		this.accCardType = accCardType;
	}

	public String getBankAccountNo() {
		return bankAccountNo;
	}

	public void setBankAccountNo(String bankAccountNo) {
		this.bankAccountNo = bankAccountNo;
	}

	public String getBankAccountType() {
		return bankAccountType;
	}

	public void setBankAccountType(String bankAccountType) {
		this.bankAccountType = bankAccountType;
	}

	public String getBankCardPhone() {
		return bankCardPhone;
	}

	public void setBankCardPhone(String bankCardPhone) {
		this.bankCardPhone = bankCardPhone;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBranchBankName() {
		return branchBankName;
	}

	public void setBranchBankName(String branchBankName) {
		this.branchBankName = branchBankName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public String getIdCardType() {
		return idCardType;
	}

	public void setIdCardType(String idCardType) {
		this.idCardType = idCardType;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getTerminalType() {
		return terminalType;
	}

	public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}

	public String getUserIp() {
		return userIp;
	}

	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
