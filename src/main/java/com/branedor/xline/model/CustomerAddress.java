package com.branedor.xline.model;

public class CustomerAddress extends BaseModel {

	private static final long serialVersionUID = 5697550311571124025L;

}
