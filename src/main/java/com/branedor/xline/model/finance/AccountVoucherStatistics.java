/*
 * Summary totals for vouchers: balance, income amount and expenditure amount, each a Long.
 */
package com.branedor.xline.model.finance;

import com.branedor.xline.model.BaseModel;

public class AccountVoucherStatistics extends BaseModel {

	private static final long serialVersionUID = 3724349588997360377L;

	/**
	 * Stored, not computed; nothing here checks that balance equals income minus expenditure.
	 */
	private Long balance;

	private Long expenditureAmount;

	private Long incomeAmount;

	public Long getBalance() {
		return balance;
	}

	public void setBalance(Long balance) {
		this.balance = balance;
	}

	public Long getExpenditureAmount() {
		return expenditureAmount;
	}

	public void setExpenditureAmount(Long expenditureAmount) {
		this.expenditureAmount = expenditureAmount;
	}

	public Long getIncomeAmount() {
		return incomeAmount;
	}

	public void setIncomeAmount(Long incomeAmount) {
		this.incomeAmount = incomeAmount;
	}

}
