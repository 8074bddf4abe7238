package com.branedor.xline.model;

public class CargoTotal extends BaseModel {

	private static final long serialVersionUID = 2984076464338579905L;

}
