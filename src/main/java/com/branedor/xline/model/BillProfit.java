/*
 * Holds an income figure and profit figures overall, per day, per month and per year, all as
 * nullable Longs. Nothing here derives the daily, monthly or yearly profit from another field, so
 * each must be set by whoever fills the object.
 */
package com.branedor.xline.model;

public class BillProfit extends BaseModel {

	private static final long serialVersionUID = -2867314279591198313L;

	private Long income;// 收入
	private Long profit;//利润
	private Long profitDay;//日利润
	private Long profitMonth;//月利润
	private Long profitYear;//年利润
	

	public Long getProfit() {
		return profit;
	}

	public void setProfit(Long profit) {
		this.profit = profit;
	}

	public Long getProfitDay() {
		return profitDay;
	}

	public void setProfitDay(Long profitDay) {
		this.profitDay = profitDay;
	}

	public Long getProfitMonth() {
		return profitMonth;
	}

	public void setProfitMonth(Long profitMonth) {
		this.profitMonth = profitMonth;
	}

	public Long getProfitYear() {
		return profitYear;
	}

	public void setProfitYear(Long profitYear) {
		this.profitYear = profitYear;
	}

	public Long getIncome() {
		return income;
	}

	public void setIncome(Long income) {
		this.income = income;
	}
}
