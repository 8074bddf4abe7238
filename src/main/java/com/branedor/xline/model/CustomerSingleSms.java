package com.branedor.xline.model;

public class CustomerSingleSms extends BaseModel {

	private static final long serialVersionUID = 7418810778840698491L;

}
