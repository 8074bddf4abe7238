/*
 * Carries three aggregate Long totals for expenditure, income and balance. They start null, and
 * nothing here derives one from the others.
 */
package com.branedor.xline.model;

/**
 * 历史流水 全部统计数据
 * 
 */
public class AccountHistoryStatisticsTotal extends BaseModel {

	private static final long serialVersionUID = -8270574494767607333L;
	private Long expenditureTotal;
	private Long incomeTotal;
	/**
	 * Set independently of the other two totals; no subtraction of expenditure from income happens
	 * here.
	 */
	private Long balanceTotal;

	public Long getExpenditureTotal() {
		return expenditureTotal;
	}

	public void setExpenditureTotal(Long expenditureTotal) {
		this.expenditureTotal = expenditureTotal;
	}

	public Long getIncomeTotal() {
		return incomeTotal;
	}

	public void setIncomeTotal(Long incomeTotal) {
		this.incomeTotal = incomeTotal;
	}

	public Long getBalanceTotal() {
		return balanceTotal;
	}

	public void setBalanceTotal(Long balanceTotal) {
		this.balanceTotal = balanceTotal;
	}

}
