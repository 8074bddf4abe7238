package com.branedor.xline.model;

public class ShopPayType extends BaseModel {

	private static final long serialVersionUID = 8676572134914294468L;

}
