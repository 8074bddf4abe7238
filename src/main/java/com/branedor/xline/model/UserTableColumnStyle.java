package com.branedor.xline.model;

public class UserTableColumnStyle extends BaseModel {

	private static final long serialVersionUID = -5816032656770576985L;

}
