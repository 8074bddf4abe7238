package com.branedor.xline.model;

public class UserProfile extends BaseModel {

	private static final long serialVersionUID = -3728051805133922447L;

}
