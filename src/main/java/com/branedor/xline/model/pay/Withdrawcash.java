/*
 * Describes one withdrawal request: amount, bound bank card ID, remarks and transaction ID. It
 * implements Serializable directly rather than going through BaseModel.
 */
package com.branedor.xline.model.pay;

import java.io.Serializable;

/**
 * @Description:提现信息
 */
public class Withdrawcash implements Serializable{
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -2655589147043614595L;
	
	/**
	 * The amount is a boxed Long with no sign or range check, so zero, negative or null amounts
	 * pass through unchanged.
	 */
	private Long withdrawAmount;        //提现金额
	private String bindBankId;          //绑定银行卡ID
	private String remarks;             //备注
	private String identityId;          //交易ID
	
	public Long getWithdrawAmount() {
		return withdrawAmount;
	}
	public void setWithdrawAmount(Long withdrawAmount) {
		this.withdrawAmount = withdrawAmount;
	}
	public String getBindBankId() {
		return bindBankId;
	}
	public void setBindBankId(String bindBankId) {
		this.bindBankId = bindBankId;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getIdentityId() {
		return identityId;
	}
	public void setIdentityId(String identityId) {
		this.identityId = identityId;
	}
}
