package com.branedor.xline.model;

public class BankList extends BaseModel {

	private static final long serialVersionUID = 7751900004325920649L;

}
