package com.branedor.xline.model;

public class TradeInfo extends BaseModel {

	private static final long serialVersionUID = 5568789295410351877L;

}
