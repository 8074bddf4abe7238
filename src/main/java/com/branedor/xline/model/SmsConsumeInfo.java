package com.branedor.xline.model;

public class SmsConsumeInfo extends BaseModel {

	private static final long serialVersionUID = 1556055113815300193L;

}
