/*
 * Wraps a single ShopProduct reference with a getter and setter; the field is null until
 * setShopProduct is called.
 */
package com.branedor.xline.model;

public class ShopProductDetail  extends BaseModel{

	private static final long serialVersionUID = 8434349696003708175L;
	private ShopProduct shopProduct;

	public ShopProduct getShopProduct() {
		return shopProduct;
	}

	public void setShopProduct(ShopProduct shopProduct) {
		this.shopProduct = shopProduct;
	}

}
