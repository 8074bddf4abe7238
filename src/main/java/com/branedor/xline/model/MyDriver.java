package com.branedor.xline.model;

public class MyDriver extends BaseModel {

	private static final long serialVersionUID = 4578393720978584671L;

}
