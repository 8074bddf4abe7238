package com.branedor.xline.model;

public class PhoneBook extends BaseModel {

	private static final long serialVersionUID = 8771046086676773097L;

}
