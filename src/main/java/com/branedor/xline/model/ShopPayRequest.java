package com.branedor.xline.model;

public class ShopPayRequest extends BaseModel {

	private static final long serialVersionUID = 4097385003989490437L;

}
