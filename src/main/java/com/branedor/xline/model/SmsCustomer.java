package com.branedor.xline.model;

public class SmsCustomer extends BaseModel {

	private static final long serialVersionUID = -1115593090478063490L;

}
