package com.branedor.xline.model;

public class GripayUser extends BaseModel {

	private static final long serialVersionUID = 339475164399549694L;

}
