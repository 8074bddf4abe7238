package com.branedor.xline.model;

public class Account extends BaseModel {

	private static final long serialVersionUID = -5909309686375783085L;

}
