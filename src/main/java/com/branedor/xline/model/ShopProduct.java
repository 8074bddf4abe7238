/*
 * Product record made of id, name, description, an image string, a subject name, and two prices.
 * price and originalPrice are separate Longs with no check that one is below the other, and every
 * field is null until set.
 */
package com.branedor.xline.model;

public class ShopProduct extends BaseModel {

	private static final long serialVersionUID = 2070803149168254239L;

	private String description;

	private Long id;

	/**
	 * Holds a string reference for the image, not image data.
	 */
	private String img;

	private String name;

	private Long originalPrice;

	private Long price;

	private String subjectName;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(Long originalPrice) {
		this.originalPrice = originalPrice;
	}

	public Long getPrice() {
		return price;
	}

	public void setPrice(Long price) {
		this.price = price;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

}
