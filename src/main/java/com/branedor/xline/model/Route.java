/*
 * Holds a pair of codes and can be built empty for setter-based filling or filled directly by the
 * two-argument constructor.
 */
package com.branedor.xline.model;

/**
 * 线路: from and to location codes.
 */
public class Route extends BaseModel {

	private static final long serialVersionUID = 4441357761853518507L;

	private String fromCode;

	private String toCode;

	/**
	 * Leaves both codes null; callers fill them later through the setters.
	 */
	public Route() {
	}

	/**
	 * Stores the arguments as given, so null or empty codes are accepted.
	 */
	public Route(String fromCode, String toCode) {
		this.fromCode = fromCode;
		this.toCode = toCode;
	}

	public String getFromCode() {
		return fromCode;
	}

	public void setFromCode(String fromCode) {
		this.fromCode = fromCode;
	}

	public String getToCode() {
		return toCode;
	}

	public void setToCode(String toCode) {
		this.toCode = toCode;
	}

}
