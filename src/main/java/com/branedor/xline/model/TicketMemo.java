package com.branedor.xline.model;

public class TicketMemo extends BaseModel {

	private static final long serialVersionUID = 7322388414260811377L;

}
