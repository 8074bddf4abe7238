package com.branedor.xline.model;

public class ShiftTicketCustomer extends BaseModel {

	private static final long serialVersionUID = 689305743045366199L;

}
