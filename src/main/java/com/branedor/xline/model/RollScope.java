/*
 * Holds three boxed Long values behind plain accessors; each starts null, and no accessor checks
 * how greater, lesser and size relate to each other.
 */
package com.branedor.xline.model;

public class RollScope extends BaseModel{

	private static final long serialVersionUID = -873580935439240240L;
	/**
	 * Package-private, so code in the same package can bypass the accessors.
	 */
	Long greater;
	Long lesser;
	Long size;
	
	public Long getGreater() {
		return greater;
	}
	public void setGreater(Long greater) {
		this.greater = greater;
	}
	public Long getLesser() {
		return lesser;
	}
	public void setLesser(Long lesser) {
		this.lesser = lesser;
	}
	public Long getSize() {
		return size;
	}
	public void setSize(Long size) {
		this.size = size;
	}
	
}
