package com.branedor.xline.model;

public class CheckedBorrowCondition extends BaseModel {

	private static final long serialVersionUID = 6531646080583839811L;

}
