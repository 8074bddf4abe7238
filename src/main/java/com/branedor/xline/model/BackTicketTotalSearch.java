package com.branedor.xline.model;

public class BackTicketTotalSearch extends BaseModel {

	private static final long serialVersionUID = 2582521999842414149L;

}
