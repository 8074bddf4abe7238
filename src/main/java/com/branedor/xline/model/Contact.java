package com.branedor.xline.model;

public class Contact extends BaseModel {

	private static final long serialVersionUID = -7944764436421659101L;

}
