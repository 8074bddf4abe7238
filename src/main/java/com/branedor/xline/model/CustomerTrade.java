/*
 * Links a customer id to a second customer id held in tradeCustomerId, with a count and a record
 * id.
 */
package com.branedor.xline.model;

public class CustomerTrade extends BaseModel {

	private static final long serialVersionUID = -4505529865023067808L;

	private Long count;

	private Long customerId;

	private Long id;

	/**
	 * Both ids are separate Long fields, and nothing here stops them from being equal or null.
	 */
	private Long tradeCustomerId;

	public Long getCount() {
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
	}

	public Long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getTradeCustomerId() {
		return tradeCustomerId;
	}

	public void setTradeCustomerId(Long tradeCustomerId) {
		this.tradeCustomerId = tradeCustomerId;
	}

}
