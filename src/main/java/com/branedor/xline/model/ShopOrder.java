package com.branedor.xline.model;

public class ShopOrder extends BaseModel {

	private static final long serialVersionUID = -8446352723389754151L;

}
