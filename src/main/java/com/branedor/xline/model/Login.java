package com.branedor.xline.model;

public class Login extends BaseModel {

	private static final long serialVersionUID = -6022561780937837804L;

}
