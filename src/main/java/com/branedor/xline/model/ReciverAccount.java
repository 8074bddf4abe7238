package com.branedor.xline.model;

public class ReciverAccount extends BaseModel {

	private static final long serialVersionUID = -2369958993391929176L;

}
