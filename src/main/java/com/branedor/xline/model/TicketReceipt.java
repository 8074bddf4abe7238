package com.branedor.xline.model;

public class TicketReceipt extends BaseModel {

	private static final long serialVersionUID = 8146433101995620198L;

}
