package com.branedor.xline.model;

public class DateTotal extends BaseModel {

	private static final long serialVersionUID = 1047943253426047439L;

}
