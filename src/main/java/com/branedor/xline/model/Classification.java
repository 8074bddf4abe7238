package com.branedor.xline.model;

public class Classification extends BaseModel {

	private static final long serialVersionUID = -3293518984480402567L;

}
