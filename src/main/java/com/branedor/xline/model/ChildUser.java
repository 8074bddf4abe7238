package com.branedor.xline.model;

public class ChildUser extends BaseModel {

	private static final long serialVersionUID = 2683302611602587085L;

}
