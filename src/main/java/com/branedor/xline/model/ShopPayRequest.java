/*
 * Payment request data made of an amount, a shopPayTypeId, a callback URL and a third-party trade
 * number. Values are stored and returned as given: the class checks neither that the amount is
 * positive nor that the pay type id exists.
 */
package com.branedor.xline.model;

public class ShopPayRequest extends BaseModel {

	private static final long serialVersionUID = 2175436505164767813L;

	private Long amount;

	private String callBackUrl;

	private Long shopPayTypeId;

	private String thirdTradeNumber;

	public Long getAmount() {
		return amount;
	}

	public void setAmount(Long amount) {
		this.amount = amount;
	}

	public String getCallBackUrl() {
		return callBackUrl;
	}

	public void setCallBackUrl(String callBackUrl) {
		this.callBackUrl = callBackUrl;
	}

	public Long getShopPayTypeId() {
		return shopPayTypeId;
	}

	public void setShopPayTypeId(Long shopPayTypeId) {
		this.shopPayTypeId = shopPayTypeId;
	}

	public String getThirdTradeNumber() {
		return thirdTradeNumber;
	}

	public void setThirdTradeNumber(String thirdTradeNumber) {
		this.thirdTradeNumber = thirdTradeNumber;
	}

}
