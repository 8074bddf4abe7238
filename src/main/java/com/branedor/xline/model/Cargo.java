package com.branedor.xline.model;

public class Cargo extends BaseModel {

	private static final long serialVersionUID = 8425843873580640531L;

}
