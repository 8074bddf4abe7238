package com.branedor.xline.model;

public class CustomerTrade extends BaseModel {

	private static final long serialVersionUID = 1911421452080636221L;

}
