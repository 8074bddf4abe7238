package com.branedor.xline.model;

public class CustomerDetail extends BaseModel {

	private static final long serialVersionUID = 5285822892629593318L;

}
