/*
 * Cart line that pairs a ShopProduct with a quantity and its own id. The quantity is a boxed Long
 * with no lower bound, so zero, negative or null values are stored exactly as given.
 */
package com.branedor.xline.model;

public class ShopCartItem extends BaseModel {

	private static final long serialVersionUID = -3039029696263222155L;

	private Long id;

	private Long quantity;

	private ShopProduct shopProduct;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getQuantity() {
		return quantity;
	}

	public void setQuantity(Long quantity) {
		this.quantity = quantity;
	}

	public ShopProduct getShopProduct() {
		return shopProduct;
	}

	public void setShopProduct(ShopProduct shopProduct) {
		this.shopProduct = shopProduct;
	}

}
