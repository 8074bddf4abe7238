package com.branedor.xline.model;

public class Device extends BaseModel {

	private static final long serialVersionUID = 8952378411045915325L;

}
