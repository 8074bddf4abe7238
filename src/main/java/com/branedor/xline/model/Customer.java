package com.branedor.xline.model;

public class Customer extends BaseModel {

	private static final long serialVersionUID = -6272296183622387233L;

}
