package com.branedor.xline.model;

public class Borrow extends BaseModel {

	private static final long serialVersionUID = -4785750319605381251L;

}
