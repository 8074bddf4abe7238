package com.branedor.xline.model;

public class ShipperAddress extends BaseModel {

	private static final long serialVersionUID = 4185287564604398944L;

}
