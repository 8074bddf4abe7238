/*
 * Data holder for an account's balances. Every field is a nullable Long with a plain getter and
 * setter.
 */
package com.branedor.xline.model;

public class Account extends BaseModel {

	private static final long serialVersionUID = 1283722928695254503L;

	/**
	 * The boxed Long type means an unset value stays null rather than 0, so callers must check for
	 * null before doing arithmetic.
	 */
	private Long allowWithdrawBalance;

	private Long balance;

	private Long freezeBalance;

	public Long getAllowWithdrawBalance() {
		return allowWithdrawBalance;
	}

	public void setAllowWithdrawBalance(Long allowWithdrawBalance) {
		this.allowWithdrawBalance = allowWithdrawBalance;
	}

	public Long getBalance() {
		return balance;
	}

	public void setBalance(Long balance) {
		this.balance = balance;
	}

	public Long getFreezeBalance() {
		return freezeBalance;
	}

	public void setFreezeBalance(Long freezeBalance) {
		this.freezeBalance = freezeBalance;
	}

}
