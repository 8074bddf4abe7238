/*
 * Shop order filter made of a userId and a list of ShopOrderStatus values. Both start null and are
 * stored and returned unchanged by the accessors.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.ShopOrderStatus;
import java.util.List;

public class ShopOrderSearch extends BaseModel {

	private static final long serialVersionUID = -136488132802318246L;

	private List<ShopOrderStatus> orderStatus;

	private Long userId;

	public List<ShopOrderStatus> getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(List<ShopOrderStatus> orderStatus) {
		this.orderStatus = orderStatus;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

}
