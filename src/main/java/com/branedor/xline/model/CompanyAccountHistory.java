/*
 * Holds one account history row: income, expenditure and balance amounts, a bill id and a
 * financial voucher id, a BillSubject, the handling User, a description, a creation time and a
 * note count, all nullable.
 */
package com.branedor.xline.model;

import java.util.Date;

public class CompanyAccountHistory extends BaseModel {

	private static final long serialVersionUID = 2598590149339208054L;

	/**
	 * Stored as given; it is not computed from income and expenditure, so keeping it consistent
	 * with them falls to the caller.
	 */
	private Long balance;

	/**
	 * A bare id, unlike billSubject, which holds an object reference.
	 */
	private Long billId;

	private BillSubject billSubject;

	private Date createTime;

	private String description;

	/**
	 * expenditure and income are separate Longs, so a row can carry both or neither; no sign rule
	 * is enforced.
	 */
	private Long expenditure;

	private Long financialVoucherId;

	private User handleUser;

	private Long income;

	private Long noteCount;

	public Long getBalance() {
		return balance;
	}

	public void setBalance(Long balance) {
		this.balance = balance;
	}

	public Long getBillId() {
		return billId;
	}

	public void setBillId(Long billId) {
		this.billId = billId;
	}

	public BillSubject getBillSubject() {
		return billSubject;
	}

	public void setBillSubject(BillSubject billSubject) {
		this.billSubject = billSubject;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getExpenditure() {
		return expenditure;
	}

	public void setExpenditure(Long expenditure) {
		this.expenditure = expenditure;
	}

	public Long getFinancialVoucherId() {
		return financialVoucherId;
	}

	public void setFinancialVoucherId(Long financialVoucherId) {
		this.financialVoucherId = financialVoucherId;
	}

	public User getHandleUser() {
		return handleUser;
	}

	public void setHandleUser(User handleUser) {
		this.handleUser = handleUser;
	}

	public Long getIncome() {
		return income;
	}

	public void setIncome(Long income) {
		this.income = income;
	}

	public Long getNoteCount() {
		return noteCount;
	}

	public void setNoteCount(Long noteCount) {
		this.noteCount = noteCount;
	}

}
