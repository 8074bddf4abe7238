package com.branedor.xline.model;

public class BluePage extends BaseModel {

	private static final long serialVersionUID = 2151122722943159971L;

}
