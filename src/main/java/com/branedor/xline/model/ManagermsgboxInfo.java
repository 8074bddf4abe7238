package com.branedor.xline.model;

public class ManagermsgboxInfo extends BaseModel {

	private static final long serialVersionUID = -2732005965169343536L;

}
