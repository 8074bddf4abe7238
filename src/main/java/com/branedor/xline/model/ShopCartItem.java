package com.branedor.xline.model;

public class ShopCartItem extends BaseModel {

	private static final long serialVersionUID = 3689883468446959858L;

}
