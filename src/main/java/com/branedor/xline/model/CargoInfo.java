package com.branedor.xline.model;

public class CargoInfo extends BaseModel {

	private static final long serialVersionUID = 4068908635759465735L;

}
