package com.branedor.xline.model;

public class BusinessLogInfo extends BaseModel {

	private static final long serialVersionUID = 6464465183151698081L;

}
