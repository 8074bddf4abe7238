/*
 * Carries a single nullable Long amount with no sign or range check.
 */
package com.branedor.xline.model;

public class Borrow extends BaseModel {

	private static final long serialVersionUID = -811211178037841329L;

	private Long amount;

	public Long getAmount() {
		return amount;
	}

	public void setAmount(Long amount) {
		this.amount = amount;
	}

}
