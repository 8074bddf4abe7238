package com.branedor.xline.model;

public class ShopOrderItem extends BaseModel {

	private static final long serialVersionUID = -3374669874011165951L;

}
