/*
 * Wraps an Account together with a flag telling whether a pay password has been set; the flag is a
 * Boolean, so null means it was never set, which differs from false.
 */
package com.branedor.xline.model.pay;

import com.branedor.xline.model.Account;
import com.branedor.xline.model.BaseModel;

public class AccountModel extends BaseModel{

	private static final long serialVersionUID = 5653485850755331357L;

	private Account account;
	
	private Boolean isSetPayPassword;

	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	public Boolean getIsSetPayPassword() {
		return isSetPayPassword;
	}

	public void setIsSetPayPassword(Boolean isSetPayPassword) {
		this.isSetPayPassword = isSetPayPassword;
	}
}
