/*
 * Holds one day's figures: expenditure, income, total and balance as Long values, plus an isCheck
 * flag. Every field is a nullable wrapper with no default, and no arithmetic links them, so total
 * is not computed from income and expenditure here.
 */
package com.branedor.xline.model;

import java.util.Date;

/**
 * 历史流水信息，按日期统计查询实体类
 * 
 */
public class AccountHistoryStatistics extends BaseModel {
	private static final long serialVersionUID = 7055468914518025241L;

	private Date consumeDate;
	private Long expenditure;
	private Long income;// 收入
	private Long total;// 汇总
	private Long balance;// 余额
	/**
	 * A Boolean wrapper, so it may be null as well as true or false. Its accessor is named
	 * getIsCheck rather than isIsCheck.
	 */
	private Boolean isCheck;

	public Boolean getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(Boolean isCheck) {
		this.isCheck = isCheck;
	}

	public Date getConsumeDate() {
		return consumeDate;
	}

	public void setConsumeDate(Date consumeDate) {
		this.consumeDate = consumeDate;
	}

	public Long getExpenditure() {
		return expenditure;
	}

	public void setExpenditure(Long expenditure) {
		this.expenditure = expenditure;
	}

	public Long getIncome() {
		return income;
	}

	public void setIncome(Long income) {
		this.income = income;
	}

	public Long getTotal() {
		return total;
	}

	public void setTotal(Long total) {
		this.total = total;
	}

	public Long getBalance() {
		return balance;
	}

	public void setBalance(Long balance) {
		this.balance = balance;
	}

}
