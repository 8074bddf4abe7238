package com.branedor.xline.model;

public class CargoInfoLog extends BaseModel {

	private static final long serialVersionUID = -5851604062676933498L;

}
