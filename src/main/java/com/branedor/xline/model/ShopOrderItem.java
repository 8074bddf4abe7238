/*
 * Order line holding a ShopProduct, a quantity and an amount. The amount is stored on its own, so
 * nothing here checks that it equals price times quantity.
 */
package com.branedor.xline.model;

public class ShopOrderItem extends BaseModel {

	private static final long serialVersionUID = -2334918793749797226L;

	private Long amount;

	private Long quantity;

	private ShopProduct shopProduct;

	public Long getAmount() {
		return amount;
	}

	public void setAmount(Long amount) {
		this.amount = amount;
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
