/*
 * Shop order record holding amount and originalAmount, the consignee's name, address and phone, a
 * creation time, a ShopOrderStatus and the list of ShopOrderItem lines. The id lives in a field
 * spelled Id but is exposed through the usual getId and setId pair, so accessor-based bean tools
 * see a property named id. No method derives amount from the items or relates it to
 * originalAmount, so whoever fills the order must set both values.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.ShopOrderStatus;
import java.util.Date;
import java.util.List;

public class ShopOrder extends BaseModel {

	private static final long serialVersionUID = -3502222924820399749L;

	/**
	 * Stored independently of originalAmount and of the item amounts.
	 */
	private Long amount;

	private String consignee;

	private String consigneeAddress;

	private String consigneePhone;

	private Date createTime;

	/**
	 * Named Id: LShopOrder reads the field "Id" by reflection.
	 */
	private Long Id;

	/**
	 * Null until set; the class does not create a default list.
	 */
	private List<ShopOrderItem> orderItems;

	private Long originalAmount;

	private ShopOrderStatus status;

	public Long getAmount() {
		return amount;
	}

	public void setAmount(Long amount) {
		this.amount = amount;
	}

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

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Long getId() {
		return Id;
	}

	public void setId(Long id) {
		this.Id = id;
	}

	public List<ShopOrderItem> getOrderItems() {
		return orderItems;
	}

	public void setOrderItems(List<ShopOrderItem> orderItems) {
		this.orderItems = orderItems;
	}

	public Long getOriginalAmount() {
		return originalAmount;
	}

	public void setOriginalAmount(Long originalAmount) {
		this.originalAmount = originalAmount;
	}

	public ShopOrderStatus getStatus() {
		return status;
	}

	public void setStatus(ShopOrderStatus status) {
		this.status = status;
	}

}
