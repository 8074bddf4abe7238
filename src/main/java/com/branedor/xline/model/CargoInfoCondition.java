/*
 * Carries one nullable keyword string and nothing else beyond BaseModel.
 */
package com.branedor.xline.model;

public class CargoInfoCondition extends BaseModel {

	private static final long serialVersionUID = 3961395473563517909L;

	private String keyword;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

}
