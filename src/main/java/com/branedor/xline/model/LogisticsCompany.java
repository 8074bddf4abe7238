package com.branedor.xline.model;

public class LogisticsCompany extends BaseModel {

	private static final long serialVersionUID = 3573804781175154925L;

}
