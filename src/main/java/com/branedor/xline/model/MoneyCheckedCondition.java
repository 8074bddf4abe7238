package com.branedor.xline.model;

public class MoneyCheckedCondition extends BaseModel {

	private static final long serialVersionUID = -7391585242590250845L;

}
