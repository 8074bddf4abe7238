package com.branedor.xline.model;

public class AccountHistory extends BaseModel {

	private static final long serialVersionUID = 2506430694183020101L;

}
