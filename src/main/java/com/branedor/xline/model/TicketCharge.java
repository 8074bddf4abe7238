package com.branedor.xline.model;

public class TicketCharge extends BaseModel {

	private static final long serialVersionUID = 3613773892636324928L;

}
