package com.branedor.xline.model;

public class ServiceDataCache extends BaseModel {

	private static final long serialVersionUID = -2738773737010855161L;

}
