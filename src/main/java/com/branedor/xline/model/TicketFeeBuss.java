package com.branedor.xline.model;

public class TicketFeeBuss extends BaseModel {

	private static final long serialVersionUID = 5585865862296021202L;

}
