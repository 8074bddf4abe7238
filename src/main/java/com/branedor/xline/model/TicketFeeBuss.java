/*
 * Pairs a bal Long with a bussType string. Both start null, and the accessors do no checks.
 */
package com.branedor.xline.model;

public class TicketFeeBuss extends BaseModel {

	private static final long serialVersionUID = 4381632943503659580L;

	private Long bal;

	private String bussType;

	public Long getBal() {
		return bal;
	}

	public void setBal(Long bal) {
		this.bal = bal;
	}

	public String getBussType() {
		return bussType;
	}

	public void setBussType(String bussType) {
		this.bussType = bussType;
	}

}
