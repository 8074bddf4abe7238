/*
 * Holds an account id and name, a balance, a waitCheckBalance and a duty user id, all as nullable
 * Long or String.
 */
package com.branedor.xline.model;

public class CompanyAccount extends BaseModel {

	private static final long serialVersionUID = -105677193425894863L;

	/**
	 * balance and waitCheckBalance are set independently; neither is derived from or adjusted by
	 * the other here.
	 */
	private Long balance;

	private Long dutyUserId;

	private Long id;

	private String name;

	private Long waitCheckBalance;

	public Long getBalance() {
		return balance;
	}

	public void setBalance(Long balance) {
		this.balance = balance;
	}

	public Long getDutyUserId() {
		return dutyUserId;
	}

	public void setDutyUserId(Long dutyUserId) {
		this.dutyUserId = dutyUserId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getWaitCheckBalance() {
		return waitCheckBalance;
	}

	public void setWaitCheckBalance(Long waitCheckBalance) {
		this.waitCheckBalance = waitCheckBalance;
	}

}
