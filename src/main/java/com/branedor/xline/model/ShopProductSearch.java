package com.branedor.xline.model;

public class ShopProductSearch extends BaseModel {

	private static final long serialVersionUID = -1089948794711613763L;

}
