package com.branedor.xline.model;

public class FundsModel extends BaseModel {

	private static final long serialVersionUID = -5971539924596511899L;

}
