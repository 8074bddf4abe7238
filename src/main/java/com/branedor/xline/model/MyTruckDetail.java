package com.branedor.xline.model;

public class MyTruckDetail extends BaseModel {

	private static final long serialVersionUID = -2583290710930832862L;

}
