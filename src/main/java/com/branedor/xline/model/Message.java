package com.branedor.xline.model;

public class Message extends BaseModel {

	private static final long serialVersionUID = -8307468335976306263L;

}
