package com.branedor.xline.model;

public class User extends BaseModel {

	private static final long serialVersionUID = 5424582845242558848L;

}
