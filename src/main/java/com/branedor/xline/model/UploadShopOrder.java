/*
 * An order to upload: consignee name, address and phone, plus a list of ShopOrderItem entries.
 */
package com.branedor.xline.model;

import java.util.List;

public class UploadShopOrder extends BaseModel {

	private static final long serialVersionUID = -2535893068233948161L;

	private String consignee;

	private String consigneeAddress;

	private String consigneePhone;

	/**
	 * The item list is held by reference and may be null or empty; nothing here checks either
	 * case.
	 */
	private List<ShopOrderItem> orderItems;

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getConsigneeAddress() {
		return consigneeAddress;
	}

	public void setConsigneeAddress(String consigneeAddress) {
		this.consigneeAddress = consigneeAddress;
	}

	public String getConsigneePhone() {
		return consigneePhone;
	}

	public void setConsigneePhone(String consigneePhone) {
		this.consigneePhone = consigneePhone;
	}

	public List<ShopOrderItem> getOrderItems() {
		return orderItems;
	}

	public void setOrderItems(List<ShopOrderItem> orderItems) {
		this.orderItems = orderItems;
	}

}
