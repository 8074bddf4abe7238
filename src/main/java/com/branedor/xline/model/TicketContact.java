package com.branedor.xline.model;

public class TicketContact extends BaseModel {

	private static final long serialVersionUID = 5507165760694453396L;

}
