package com.branedor.xline.model;

public class ImUser extends BaseModel {

	private static final long serialVersionUID = 2997725738280849720L;

}
