/*
 * Filter for trade listings by a category string and a TradeRole; a field left unset stays null,
 * with no default.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.TradeRole;

public class TradeInfoCondition extends BaseModel {

	private static final long serialVersionUID = -1971339623752753472L;

	private String category;

	private TradeRole role;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public TradeRole getRole() {
		return role;
	}

	public void setRole(TradeRole role) {
		this.role = role;
	}

}
