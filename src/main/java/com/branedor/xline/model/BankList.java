/*
 * Pairs a bank code with a bank name as two independent nullable strings, with no validation or
 * link between them.
 */
package com.branedor.xline.model;

public class BankList extends BaseModel {

	private static final long serialVersionUID = 2102716091785410179L;

	private String bankCode;

	private String bankName;

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

}
