/*
 * Search criteria for shippers: a keyword and two Boolean flags, each left null until set, so a
 * null flag can be told apart from an explicit false.
 */
package com.branedor.xline.model;

public class ShipperSearch extends BaseModel {

	private static final long serialVersionUID = 7598312224357375496L;

	private String keyWord; // 关键字查询

	private Boolean applyVerify; // Status 为 applyV
	
	private Boolean isTest;

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public Boolean getApplyVerify() {
		return applyVerify;
	}

	public void setApplyVerify(Boolean applyVerify) {
		this.applyVerify = applyVerify;
	}

	public Boolean getIsTest() {
		return isTest;
	}

	public void setIsTest(Boolean isTest) {
		this.isTest = isTest;
	}
	
}
