/*
 * Payment type option that pairs a numeric id with a name, both set and read through plain
 * accessors.
 */
package com.branedor.xline.model;

public class ShopPayType extends BaseModel {

	private static final long serialVersionUID = 8676572134914294468L;

	// 支付类型编号（PayType 的 index）
	private Long id;
	// 支付类型名称
	private String name;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
