package com.branedor.xline.model;

public class TicketSearchBySupplier extends BaseModel {

	private static final long serialVersionUID = -5955367797135333737L;

}
