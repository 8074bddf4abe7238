package com.branedor.xline.model;

public class DeleteTicketCondition extends BaseModel {

	private static final long serialVersionUID = 6798745110237820720L;

}
