package com.branedor.xline.model;

public class GripaySite extends BaseModel {

	private static final long serialVersionUID = 1989663785492644117L;

}
