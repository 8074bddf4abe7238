/*
 * Search filter holding a single category string, which is null when no category was set.
 */
package com.branedor.xline.model;

public class ShopProductSearch extends BaseModel {

	private static final long serialVersionUID = 1095419845338485163L;

	private String category;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

}
