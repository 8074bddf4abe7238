package com.branedor.xline.model;

public class GroupRedPacket extends BaseModel {

	private static final long serialVersionUID = 4848515846224295607L;

}
