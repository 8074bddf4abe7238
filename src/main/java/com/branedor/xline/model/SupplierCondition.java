/*
 * Supplier search filter made of from and to codes and a keyword string. Any of them may be null,
 * and the class does not check them.
 */
package com.branedor.xline.model;

public class SupplierCondition extends BaseModel {

	private static final long serialVersionUID = -2495963557010226462L;

	private String fromCode;

	private String keyword;

	private String toCode;

	public String getFromCode() {
		return fromCode;
	}

	public void setFromCode(String fromCode) {
		this.fromCode = fromCode;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getToCode() {
		return toCode;
	}

	public void setToCode(String toCode) {
		this.toCode = toCode;
	}

}
