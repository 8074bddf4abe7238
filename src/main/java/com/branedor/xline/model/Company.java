package com.branedor.xline.model;

public class Company extends BaseModel {

	private static final long serialVersionUID = -6227742757480363558L;

}
