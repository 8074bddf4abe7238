package com.branedor.xline.model;

public class TradeInfoCondition extends BaseModel {

	private static final long serialVersionUID = -6959398954195443059L;

}
