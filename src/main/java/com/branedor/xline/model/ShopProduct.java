package com.branedor.xline.model;

public class ShopProduct extends BaseModel {

	private static final long serialVersionUID = -8575427619701646342L;

}
