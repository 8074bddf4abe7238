package com.branedor.xline.model;

public class TicketFee extends BaseModel {

	private static final long serialVersionUID = 3136352218085491515L;

}
