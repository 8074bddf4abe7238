package com.branedor.xline.model;

public class CustomerSms extends BaseModel {

	private static final long serialVersionUID = 5270749090547980347L;

}
