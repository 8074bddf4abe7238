/*
 * Records a named cargo and its package type against a customer id, with a count and a record id,
 * as a plain bean.
 */
package com.branedor.xline.model;

public class CustomerCargo extends BaseModel {

	private static final long serialVersionUID = -2147432549051757045L;

	/**
	 * Null until set, and no check here limits it to positive numbers, so callers must handle null
	 * and any Long.
	 */
	private Long count;

	private Long customerId;

	private Long id;

	private String name;

	private String packageType;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageType() {
		return packageType;
	}

	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}

}
