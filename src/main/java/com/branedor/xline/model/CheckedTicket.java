package com.branedor.xline.model;

public class CheckedTicket extends BaseModel {

	private static final long serialVersionUID = -5369851511572638779L;

}
