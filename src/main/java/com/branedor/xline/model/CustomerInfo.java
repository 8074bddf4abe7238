package com.branedor.xline.model;

public class CustomerInfo extends BaseModel {

	private static final long serialVersionUID = 4194654340674737210L;

}
