package com.branedor.xline.model;

public class ProductCategory extends BaseModel {

	private static final long serialVersionUID = 728546351821994193L;

}
