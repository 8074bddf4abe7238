package com.branedor.xline.model;

public class TicketTransferCondition extends BaseModel {

	private static final long serialVersionUID = -3040463201364818138L;

}
