package com.branedor.xline.model;

public class TicketTransport extends BaseModel {

	private static final long serialVersionUID = 1610611002236260200L;

}
