package com.branedor.xline.model;

public class UserDetail extends BaseModel {

	private static final long serialVersionUID = -8276875440196653291L;

}
