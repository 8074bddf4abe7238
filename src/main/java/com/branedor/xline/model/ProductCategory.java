/*
 * Category record holding a name and an image URL string, each stored and returned unchanged by
 * its accessors.
 */
package com.branedor.xline.model;

public class ProductCategory extends BaseModel {

	private static final long serialVersionUID = 3086820853065846012L;

	private String imgUrl;

	private String name;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
