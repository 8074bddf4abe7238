package com.branedor.xline.model;

public class WeixinOrder extends BaseModel {

	private static final long serialVersionUID = 8522395720808069557L;

}
