package com.branedor.xline.model;

public class CargoInfoCondition extends BaseModel {

	private static final long serialVersionUID = -4020692270848653670L;

}
