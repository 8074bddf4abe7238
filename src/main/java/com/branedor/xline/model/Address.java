package com.branedor.xline.model;

public class Address extends BaseModel {

	private static final long serialVersionUID = -2671463831172174752L;

}
