package com.branedor.xline.model;

public class Role extends BaseModel {

	private static final long serialVersionUID = 381628658257093447L;

}
