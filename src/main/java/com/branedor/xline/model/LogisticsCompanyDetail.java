package com.branedor.xline.model;

public class LogisticsCompanyDetail extends BaseModel {

	private static final long serialVersionUID = -8577069198759358477L;

}
