package com.branedor.xline.model;

public class ShopOrderSearch extends BaseModel {

	private static final long serialVersionUID = -3835934056694386551L;

}
