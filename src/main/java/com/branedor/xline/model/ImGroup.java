package com.branedor.xline.model;

public class ImGroup extends BaseModel {

	private static final long serialVersionUID = -3847388677768570384L;

}
