package com.branedor.xline.model;

public class LocationFrequency extends BaseModel {

	private static final long serialVersionUID = 5254638155832101590L;

}
