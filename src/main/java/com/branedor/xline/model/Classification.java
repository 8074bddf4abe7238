/*
 * Holds code, name and remark strings with a Long total; the total is stored as set and never
 * recomputed here.
 */
package com.branedor.xline.model;

public class Classification extends BaseModel {

	private static final long serialVersionUID = -3500560415173544047L;

	private String code;

	private String name;

	private String remark;

	/**
	 * Null until set, which differs from a total of zero.
	 */
	private Long total;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Long getTotal() {
		return total;
	}

	public void setTotal(Long total) {
		this.total = total;
	}

}
