package com.branedor.xline.model;

public class ZxLoan extends BaseModel {

	private static final long serialVersionUID = -5724682394737450484L;

}
