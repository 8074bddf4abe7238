package com.branedor.xline.model;

public class TicketLog extends BaseModel {

	private static final long serialVersionUID = 8665578925690440243L;

}
