package com.branedor.xline.model;

public class UserRegister extends BaseModel {

	private static final long serialVersionUID = 257546879062766596L;

}
