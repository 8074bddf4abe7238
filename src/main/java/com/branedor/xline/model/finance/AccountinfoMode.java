/*
 * Pairs an account type code with its display name and an id.
 */
package com.branedor.xline.model.finance;

import com.branedor.xline.model.BaseModel;

public class AccountinfoMode extends BaseModel {

	private static final long serialVersionUID = -3095892543535468255L;

	/**
	 * Code and name are set independently, so they can drift apart if only one is updated.
	 */
	private String accountType;

	private String accountTypeName;

	private Long id;

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getAccountTypeName() {
		return accountTypeName;
	}

	public void setAccountTypeName(String accountTypeName) {
		this.accountTypeName = accountTypeName;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

}
