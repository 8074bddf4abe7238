/*
 * Bundles the parameters of an insurance payment request: the insurer from the InsureCompany enum,
 * the truck loading id, the insured amount and whether extended cover is bought. It only holds
 * these values and checks none of them.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.InsureCompany;

public class PayInsureParamModel extends BaseModel {

	private static final long serialVersionUID = -6652701565043509429L;
	//保险公司
	private InsureCompany insureCompany;
	//装车id
	private Long truckLoadingId;
	//保价金额
	private Long insuredAmount;
	//app字段 是否开通延长保险
	private boolean isBuyExtendInsure;
	public InsureCompany getInsureCompany() {
		return insureCompany;
	}
	public void setInsureCompany(InsureCompany insureCompany) {
		this.insureCompany = insureCompany;
	}
	public Long getTruckLoadingId() {
		return truckLoadingId;
	}
	public void setTruckLoadingId(Long truckLoadingId) {
		this.truckLoadingId = truckLoadingId;
	}
	public Long getInsuredAmount() {
		return insuredAmount;
	}
	public void setInsuredAmount(Long insuredAmount) {
		this.insuredAmount = insuredAmount;
	}
	/**
	 * With the is-getter isBuyExtendInsure and the setter setBuyExtendInsure, bean-style mapping
	 * sees a boolean property named buyExtendInsure, not isBuyExtendInsure.
	 */
	public boolean isBuyExtendInsure() {
		return isBuyExtendInsure;
	}
	public void setBuyExtendInsure(boolean isBuyExtendInsure) {
		this.isBuyExtendInsure = isBuyExtendInsure;
	}
		
}
